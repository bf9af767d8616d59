/*
 * Downloads app configuration in two stages and then stops itself. On creation it reads the node
 * allkeys/0 once from the Firebase Realtime Database, copies its ad settings into AppPrefs and
 * passes the node's app_url to requestAppData. That method fetches JSON with Volley and hands the
 * "AllAppData" array to AppDataTask. The task builds AppData entries into the shared
 * DownloadConstants.appList on a background thread and calls stopSelf when it is done. A cancelled
 * database read or a failed request also stops the service.
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.zallevia.videofullscreen.lootbonus.model.AppData;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseDownloadService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service","Bind");
        return null;
    }



    // App Data Json

    private RequestQueue requestQueue ;
    JsonObjectRequest request;

    /**
     * Holds the last response and its "AllAppData" array; only the array is handed on to
     * AppDataTask.
     */
    JSONObject appDataObject;
    JSONArray appDataArray;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service","Created");
        // The download starts as soon as the service is created, so a caller only has to start the
        // service.
        fetchAdConfig(FirebaseDownloadService.this);
    }
    @Override
    public void onDestroy() {
        Log.e("Service","Destroyed");
        super.onDestroy();
        FirebaseDownloadService.this.stopSelf();
    }

    /**
     * The node is read once, not watched, so later changes to allkeys/0 are only picked up when
     * the service runs again.
     */
    public void fetchAdConfig(final Context context) {

        try {
            final AppPrefs appPrefs = new AppPrefs(context);
            FirebaseDatabase.getInstance()
                    .getReference()
                    .child("allkeys")
                    .child("0")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            try {
                                // A missing node leaves AppPrefs untouched and never calls
                                // requestAppData.
                                if (snapshot.exists()) {
                                    try {
                                    // Each child is cast to String. A missing child gives null,
                                    // but a value stored as a number or boolean throws
                                    // ClassCastException; the catch below absorbs it, and every
                                    // later setter and the app data request are skipped.
                                    appPrefs.setActivityType((String) snapshot.child("test_flag").getValue());
                                    appPrefs.setAdmobEnable((String) snapshot.child("admob_enable").getValue());
                                    appPrefs.setInterstitialCounter((String) snapshot.child("full_ads_counter").getValue());
                                    appPrefs.setAlterNetInter((String) snapshot.child("interstitial_ads_type").getValue());
                                    appPrefs.setAmAppId((String) snapshot.child("admob_appid").getValue());
                                    appPrefs.setAmInterstitial((String) snapshot.child("am_interstitial").getValue());
                                    appPrefs.setAmNativeBigHome((String) snapshot.child("am_native").getValue());
                                    appPrefs.setBgInterstitialKey((String) snapshot.child("bg_intertitial_key").getValue());
                                    appPrefs.setBgNativeBanner((String) snapshot.child("bg_native_banner").getValue());
                                    appPrefs.setBgNativeKey((String) snapshot.child("bg_native_key").getValue());
                                    appPrefs.setBgAppId((String) snapshot.child("bg_appid").getValue());
                                        // The app data request starts only after all the ad
                                        // settings have been saved.
                                        requestAppData((String) snapshot.child("app_url").getValue());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();

                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // The toast uses the context passed in, which onCreate sets to the
                            // service itself.
                            Toast.makeText(context, "Internet Connection Error", Toast.LENGTH_SHORT).show();
                            stopSelf();
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }






    //    APP DATA JSON
    public void requestAppData(String appUrl) {

        // Replaces DownloadConstants.appList before the request, so the list is empty while the
        // request is in flight and stays empty if it fails.
        requestQueue = Volley.newRequestQueue(this);
        DownloadConstants.appList =  new ArrayList<>();

        // The URL is parsed and rebuilt without adding parameters, so the request goes to app_url
        // exactly as stored.
        Uri.Builder builtUri = Uri.parse(appUrl)
                .buildUpon();


        String url = builtUri.toString();
        request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            appDataObject = response;
                            // A response without an "AllAppData" array throws here; the exception
                            // is only printed and no task starts.
                            appDataArray = appDataObject.getJSONArray("AllAppData");
                            new AppDataTask(appDataArray,"AllAppData").execute();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Request errors stop the service and leave the offer list empty
                        stopSelf();
                        if(error instanceof NetworkError){
                        }
                        else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                        } else if (error instanceof NoConnectionError) {
                        } else if (error instanceof TimeoutError) {
                        }
                    }
                });
        // Each attempt times out after 30 seconds; one retry is allowed, and a backoff multiplier
        // of 1 gives the retry the same 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1
        ));
        // The tag lets pending requests be cancelled as a group through the queue.
        request.setTag("MY_TAG");
        requestQueue.add(request);
    }





    /**
     * Converts the JSON array into AppData objects off the main thread; dataType decides whether
     * finishing stops the service.
     */
    public class AppDataTask extends AsyncTask<Object,Integer,String> {
        JSONArray appArray;
        String dataType;
        public AppDataTask(JSONArray appArray, String datatype) {
            this.appArray = appArray;
            this.dataType = datatype;
        }
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only a task created with "AllAppData", compared ignoring case, stops the service.
            if(dataType.equalsIgnoreCase("AllAppData")){
                stopSelf();
            }
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public String doInBackground(Object... params) {
            try {
                // Each element needs all six keys. getString throws on a missing one, which ends
                // the loop: entries already added stay in the list and the remaining ones are
                // dropped.
                for (int i = 0; i < appArray.length(); i++) {
                    JSONObject appJson = appArray.getJSONObject(i);

                    final AppData data = new AppData();
                    data.setAppId(appJson.getString("App_Id"));
                    data.setPackageName(appJson.getString("App_PackageName"));
                    data.setLogo(appJson.getString("App_Logo"));

                    data.setName(appJson.getString("App_Name"));
                    data.setInstallAmount(appJson.getString("Install_Amount"));
                    data.setDescription(appJson.getString("App_Desc"));
                    // Entries are added in the array's order.
                    DownloadConstants.appList.add(data);
                }
            }catch (Exception ex){
                ex.printStackTrace();
                System.gc();
            }finally {
                // Logged whether or not the loop completed.
                Log.e("Insert ","Success");
            }
            // The result is not used; onPostExecute only looks at dataType.
            return null;
        }
    }

}
