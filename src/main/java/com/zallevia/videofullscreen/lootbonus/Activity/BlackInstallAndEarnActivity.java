/*
 * Shows a list of apps the user can install or open to earn points, filled first from a cached
 * static list and then from a remote JSON feed. On each resume the activity draws whatever
 * DownloadConstants.appList already holds. It then reads the feed address from the Firebase node
 * allkeys/0/app_url and passes it to loadAppData. That method fetches the JSON with Volley, takes
 * its AllAppData array and hands it to LoadAppsTask, which turns each entry into an AppData on a
 * background thread. When the task finishes it may replace the shared static list and build a new
 * AppListAdapter, whose rows either launch an installed app or start a download for it.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.DownloadConstants;
import com.zallevia.videofullscreen.lootbonus.R;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackInstallAndEarnActivity extends AppCompatActivity {

    /**
     * Bound in onCreate. Both onResume and LoadAppsTask.onPostExecute attach a layout manager and
     * an adapter to it, so it must be set before either of them runs.
     */
    RecyclerView recyclerView;
    AppListAdapter adapter;

    ArrayList<AppData> appList;
    /**
     * Only the Volley response callback writes these: the last request, the AllAppData array taken
     * from the reply, and the whole reply object.
     */
    JsonObjectRequest appRequest;
    JSONArray appsJson;
    private RequestQueue requestQueue;
    JSONObject response;

    /**
     * Reads allkeys/0 from the Firebase Realtime Database once and forwards its app_url child to
     * loadAppData. A single-value listener is used, so later edits to the node do not start a new
     * load. The listener runs asynchronously, so this method returns before any data arrives.
     */
    public void fetchAppUrl(final Context context) {
        try {
                FirebaseDatabase.getInstance().getReference().child("allkeys").child("0").addListenerForSingleValueEvent(new
                                                                                                           ValueEventListener() {
                                                                                                               @Override
                                                                                                               public void onCancelled(DatabaseError databaseError) {
                                                                                                                   // A cancelled read, such as one refused by database
                                                                                                                   // rules, only shows a toast. The cached list drawn
                                                                                                                   // in onResume stays on screen.
                                                                                                                   Toast.makeText(context,"Internet Connection Error",Toast.LENGTH_SHORT).show();
                                                                                                               }

                                                                                                               @Override
                                                                                                               public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                                                   try {
                                                                                                                       // A missing node does nothing. If app_url is not
                                                                                                                       // text, the cast fails; that exception, like any
                                                                                                                       // thrown by loadAppData, is printed and dropped, so
                                                                                                                       // the list is not refreshed.
                                                                                                                       if (dataSnapshot.exists()) {
                                                                                                                           try {
                                                                                                                               loadAppData((String) dataSnapshot.child("app_url").getValue());

                                                                                                                           }
                                                                                                                           catch (Exception e)
                                                                                                                           {
                                                                                                                               e.printStackTrace();
                                                                                                                           }
                                                                                                                       }
                                                                                                                   }
                                                                                                                   catch (Exception e)
                                                                                                                   {
                                                                                                                       e.printStackTrace();
                                                                                                                   }

                                                                                                               }
                                                                                                           });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_install_and_earn_activity);

        AppHelper.openPrefs("UserData");
        AppHelper.setupToolbar(this,getResources().getString(R.string.installandearn),true);
        recyclerView=findViewById(R.id.recyclarView);


    }

    @Override
    public void onResume() {
        super.onResume();


        // Draws the list kept from an earlier load at once, so a return to this screen shows rows
        // before the network answers. An empty cache leaves the list blank until LoadAppsTask
        // finishes.
        if(DownloadConstants.appList.size()!=0) {
            Log.e("TAG",""+ DownloadConstants.appList.size());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            adapter = new AppListAdapter(this, DownloadConstants.appList);
            recyclerView.setAdapter(adapter);
        }
        // Runs on every resume, not just the first, so each return to the screen fetches the feed
        // again. Whether the rows are rebuilt is decided in onPostExecute.
        fetchAppUrl(this);
    }

    /**
     * Issues one GET for the feed at url and starts LoadAppsTask with the AllAppData array from
     * the reply. A new Volley queue is created on each call. Volley delivers the response on the
     * main thread, so the AsyncTask is started from the main thread.
     */
    public void loadAppData(String url){
        requestQueue = Volley.newRequestQueue(this);
        appList = new ArrayList<AppData>();
        // Passes the address through Uri.parse and buildUpon and turns it back into a string,
        // giving the same address in its parsed form.
        url= Uri.parse(url).buildUpon().toString();
        appRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonResponse) {
                try {
                     response=jsonResponse;
                    // getJSONArray throws if AllAppData is missing or is not an array. The catch
                    // below then swallows the error and no task starts, so the cached list stays.
                    appsJson  = response.getJSONArray("AllAppData");
                    new LoadAppsTask(appsJson, "AllAppData").execute();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // request errors are not handled
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }
        });

        // Sets a 30-second first timeout and one retry. With a backoff multiplier of 1.0, Volley
        // adds the current timeout to itself for the retry, so the second attempt waits up to 60
        // seconds.
        appRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        1,
                        1.0f)
        );
        // With this tag, every request carrying it can be cancelled together through
        // requestQueue.cancelAll.
        appRequest.setTag("MY_TAG");
        requestQueue.add(appRequest);
    }
    /**
     * Turns the AllAppData JSON array into AppData objects on a background thread and hands the
     * result to the main thread in onPostExecute.
     */
    public class LoadAppsTask extends AsyncTask<Object, Integer, String> {
        JSONArray apps;
        // Each load fills its own list, so overlapping loads neither share nor mix entries
        ArrayList<AppData> appList = new ArrayList<AppData>();


        public LoadAppsTask(JSONArray apps, String tag) {
            this.apps = apps;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Object... params){
            // Each entry needs all six keys: App_Id, App_PackageName, App_Logo, App_Name,
            // Install_Amount and App_Desc. getString throws if any one is missing. For an array of
            // 4 where entry 2 lacks App_Desc, appList ends with 3 items in feed order.
            for(int i=0;i<apps.length();i++) {
                try {
                    JSONObject appJson=apps.getJSONObject(i);
                    AppData app=new AppData();
                    app.setAppId(appJson.getString("App_Id"));
                    app.setPackageName(appJson.getString("App_PackageName"));
                    app.setLogo(appJson.getString("App_Logo"));
                    app.setName(appJson.getString("App_Name"));
                    app.setInstallAmount(appJson.getString("Install_Amount"));
                    app.setDescription(appJson.getString("App_Desc"));
                    appList.add(app);

                }catch (Exception e)
                {
                    // entries that fail to parse are skipped
                    e.printStackTrace();
                    System.gc();
                }
                catch (Throwable e) {
                        Log.e("Insert ","Success");
                        throw e;
                }

            }

            Log.e("Insert ","Success");
            // The returned value is not read. onPostExecute uses the task's own appList instead.
            return null;
        }





        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Replaces the shared cache and rebuilds the adapter only when the new list is
            // non-empty and its size differs from the cached one. Example: cached 5 and fetched 5
            // keeps the current rows even if their contents changed; cached 5 and fetched 6 swaps
            // in the 6; fetched 0 never clears the cache.
            if((appList.size()!=DownloadConstants.appList.size()) && appList.size()!=0) {
                DownloadConstants.appList=new ArrayList<>();
                DownloadConstants.appList=appList;

                // A new adapter is attached rather than notifying the old one, because the old
                // adapter still holds a reference to the previous list object.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(BlackInstallAndEarnActivity.this, LinearLayoutManager.VERTICAL, false);

                recyclerView.setLayoutManager(mLayoutManager);
                adapter = new AppListAdapter(BlackInstallAndEarnActivity.this, DownloadConstants.appList);
                recyclerView.setAdapter(adapter);
              }
        }

    }

    /**
     * Binds AppData items to appdownloadlayout rows. It keeps the list it was given and reads from
     * it by position, so that list must not change size unless a new adapter is attached or the
     * adapter is notified.
     */
    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {


        Activity context;
        ArrayList<AppData> apps;


        public AppListAdapter(Activity context, ArrayList<AppData> apps)
        {
            this.context=context;
            this.apps=apps;

        }


        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.appdownloadlayout,parent,false);

            return new AppViewHolder(itemView);

        }
        /**
         * PackageManager.getPackageInfo throws NameNotFoundException when no package of that name
         * is installed, so reaching the return means the package is present. Any exception,
         * including that one, gives false. It calls the enclosing activity's getPackageManager,
         * not the stored context's.
         */
        public boolean isPackageInstalled(String packagename) {
            try {
              getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
              return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, final int position) {

            try {

                // Glide loads the logo URL as a bitmap asynchronously. The launcher icon is shown
                // while it loads and also if the load fails.
                RequestBuilder<Bitmap> requestBuilder= Glide.with(context).asBitmap();
                requestBuilder.load(apps.get(position).getLogo());

                requestBuilder.apply(new RequestOptions())
                        .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.appIcon);

                holder.appNameText.setText(apps.get(position).getName());
                holder.appDescText.setText(apps.get(position).getDescription());
                // The amount is shown exactly as the feed sent it. An Install_Amount of "50" gives
                // "Install & Open app to get 50 pt".
                holder.installAmountText.setText("Install & Open app to get "+apps.get(position).getInstallAmount()+" pt");
                // The label reflects install state only at bind time. Rows are not rebound when an
                // app gets installed, but onResume builds a new adapter whenever the cache is
                // non-empty, which refreshes every label.
                if(isPackageInstalled(apps.get(position).getPackageName()))
                    holder.actionText.setText("Open Now");
                else
                    holder.actionText.setText("Install Now");

                // Each bind replaces the listener, so the captured position always matches the
                // row's current binding. The click checks install state again instead of trusting
                // the label, which may be out of date.
                holder.installLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(isPackageInstalled(apps.get(position).getPackageName()))
                        {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(apps.get(position).getPackageName());
                            startActivity(launchIntent);
                        }
                        else
                        {
                            // For an app that is not installed, DownloadTask is started with the
                            // reward amount and package name. startDownload is then called for the
                            // same package. Both receive the adapter's activity as context.
                            DownloadConstants.DownloadTask downloader = new DownloadConstants.DownloadTask(apps.get(position).getInstallAmount(), apps.get(position).getPackageName(), context);
                            downloader.execute();
                            DownloadConstants.startDownload(context,apps.get(position).getPackageName());
                        }

                    }
                });
            }catch (Exception e){
                // Any exception while binding leaves the row partly filled and is only printed.
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            return apps.size();

        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView appIcon;
            public TextView appNameText;
            public TextView actionText;
            public  LinearLayout installLayout;
            public  TextView installAmountText;
            public  TextView appDescText;


            /**
             * Looks up the six child views once per inflated row, so binding does not repeat
             * findViewById. actionText is the view with id txtViewCount.
             */
            public AppViewHolder(View v) {
                super(v);
                installLayout=v.findViewById(R.id.LLInstal);
                appIcon = v.findViewById(R.id.ImgIcon);
                appNameText = v.findViewById(R.id.txtAppName);
                installAmountText = v.findViewById(R.id.InstalAmount);
                appDescText = v.findViewById(R.id.txtAppDesc);
                actionText =v.findViewById(R.id.txtViewCount);

            }
        }

    }

}
