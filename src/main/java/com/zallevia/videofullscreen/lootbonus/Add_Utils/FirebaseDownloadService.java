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

import d.a.a.j;
import d.a.a.l;
import d.a.a.m;
import d.a.a.o;
import d.a.a.p;
import d.a.a.s;
import d.a.a.t;
import d.a.a.u;
import d.a.a.w.k;
import d.a.a.w.n;
import d.c.b.j.i;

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

    private o requestQueue ;
    k request;

    JSONObject appDataObject;
    JSONArray appDataArray;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service","Created");
        fetchAdConfig(FirebaseDownloadService.this);
    }
    @Override
    public void onDestroy() {
        Log.e("Service","Destroyed");
        super.onDestroy();
        FirebaseDownloadService.this.stopSelf();
    }

    public void fetchAdConfig(final Context context) {

        try {
            final AppPrefs appPrefs = new AppPrefs(context);
            d.c.b.j.e_2.b()
                    .a()
                    .a("allkeys")
                    .a("0")
                    .a(new i() {
                        @Override
                        public void a(d.c.b.j.a snapshot) {
                            try {
                                if (snapshot.a()) {
                                    try {
                                    appPrefs.setActivityType((String) snapshot.a("test_flag").d());
                                    appPrefs.setAdmobEnable((String) snapshot.a("admob_enable").d());
                                    appPrefs.setInterstitialCounter((String) snapshot.a("full_ads_counter").d());
                                    appPrefs.setAlterNetInter((String) snapshot.a("interstitial_ads_type").d());
                                    appPrefs.setAmAppId((String) snapshot.a("admob_appid").d());
                                    appPrefs.setAmInterstitial((String) snapshot.a("am_interstitial").d());
                                    appPrefs.setAmNativeBigHome((String) snapshot.a("am_native").d());
                                    appPrefs.setBgInterstitialKey((String) snapshot.a("bg_intertitial_key").d());
                                    appPrefs.setBgNativeBanner((String) snapshot.a("bg_native_banner").d());
                                    appPrefs.setBgNativeKey((String) snapshot.a("bg_native_key").d());
                                    appPrefs.setBgAppId((String) snapshot.a("bg_appid").d());
                                        requestAppData((String) snapshot.a("app_url").d());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();

                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                        }

                        @Override
                        public void a(d.c.b.j.b error) {
                            Toast.makeText(context, "Internet Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }






    //    APP DATA JSON
    public void requestAppData(String url_) {

        requestQueue = n.a(this);
        AppDataHolder.appDataList =  new ArrayList<>();

        Uri.Builder builtUri = Uri.parse(url_)
                .buildUpon();


        String url = builtUri.toString();
        request = new k(
                0,
                url,
                null,
                new p.b<JSONObject>() {
                    @Override
                    public void a(JSONObject response) {
                        try {
                            appDataObject = response;
                            appDataArray = appDataObject.getJSONArray("AllAppData");
                            new AppDataTask(appDataArray,"AllAppData").execute();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                },
                new p.a() {
                    @Override
                    public void a(u error) {
                        // Request errors are not handled
                        if(error instanceof j){
                        }
                        else if (error instanceof s) {
                        } else if (error instanceof d.a.a.a) {
                        } else if (error instanceof m) {
                        } else if (error instanceof l) {
                        } else if (error instanceof t) {
                        }
                    }
                });
        request.a(new d.a.a.e_2(
                30000,
                1,
                1
        ));
        request.b("MY_TAG");
        requestQueue.a(request);
    }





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
            if(dataType.equalsIgnoreCase("AllAppData")){
                stopSelf();
            }
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public String doInBackground(Object... strings) {
            try {
                for (int i = 0; i < appArray.length(); i++) {
                    JSONObject json_data = appArray.getJSONObject(i);

                    final AppData data = new AppData();
                    data.setAppId(json_data.getString("App_Id"));
                    data.setPackageName(json_data.getString("App_PackageName"));
                    data.setLogo(json_data.getString("App_Logo"));

                    data.setName(json_data.getString("App_Name"));
                    data.setInstallAmount(json_data.getString("Install_Amount"));
                    data.setDescription(json_data.getString("App_Desc"));
                    AppDataHolder.appDataList.add(data);
                }
            }catch (Exception ex){
                ex.printStackTrace();
                System.gc();
            }finally {
                Log.e("Insert ","Success");
            }
            return null;
        }
    }

}
