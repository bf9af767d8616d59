package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class BlackInstallAndEarnActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    AppListAdapter adapter;

    ArrayList<AppData> appList;
    k appRequest;
    JSONArray appsJson;
    private o requestQueue;
    JSONObject response;

    public void fetchAppUrl(final Context context) {
        try {
                d.c.b.j.e_2.b().a().a("allkeys").a("0").a(new
                                                                                                           i() {
                                                                                                               @Override
                                                                                                               public void a(d.c.b.j.b databaseError) {
                                                                                                                   Toast.makeText(context,"Internet Connection Error",Toast.LENGTH_SHORT).show();
                                                                                                               }

                                                                                                               @Override
                                                                                                               public void a(d.c.b.j.a dataSnapshot) {
                                                                                                                   try {
                                                                                                                       if (dataSnapshot.a()) {
                                                                                                                           try {
                                                                                                                               loadAppData((String) dataSnapshot.a("app_url").d());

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
        recyclerView=(RecyclerView) findViewById(R.id.recyclarView);


    }

    @Override
    public void onResume() {
        super.onResume();


        if(DownloadConstants.appList.size()!=0) {
            Log.e("TAG",""+ DownloadConstants.appList.size());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            adapter = new AppListAdapter(this, DownloadConstants.appList);
            recyclerView.setAdapter(adapter);
        }
        fetchAppUrl(this);
    }

    public void loadAppData(String url){
        requestQueue = n.a(this);
        appList = new ArrayList<AppData>();
        url= Uri.parse(url).buildUpon().toString();
        appRequest = new k(0, url, null, new p.b<JSONObject>() {
            @Override
            public void a(JSONObject cityList) {
                try {
                     response=cityList;
                    appsJson  = response.getJSONArray("AllAppData");
                    new LoadAppsTask(appsJson, "AllAppData").execute();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }, new p.a() {
            @Override
            public void a(u error) {
                // request errors are not handled
                if (error instanceof j) {
                } else if (error instanceof s) {
                } else if (error instanceof d.a.a.a) {
                } else if (error instanceof m) {
                } else if (error instanceof l) {
                } else if (error instanceof t) {
                }
            }
        });

        appRequest.a(
                new d.a.a.e_2(
                        30000,
                        1,
                        1.0f)
        );
        appRequest.b((Object)"MY_TAG");
        requestQueue.a(appRequest);
    }
    public class LoadAppsTask extends AsyncTask<Object, Integer, String> {
        JSONArray apps;


        public LoadAppsTask(JSONArray apps, String tag) {
            this.apps = apps;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Object... params){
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
            return null;
        }





        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if((appList.size()!=DownloadConstants.appList.size()) && appList.size()!=0) {
                DownloadConstants.appList=new ArrayList<>();
                DownloadConstants.appList=appList;

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(BlackInstallAndEarnActivity.this, LinearLayoutManager.VERTICAL, false);

                recyclerView.setLayoutManager(mLayoutManager);
                adapter = new AppListAdapter(BlackInstallAndEarnActivity.this, DownloadConstants.appList);
                recyclerView.setAdapter(adapter);
              }
        }

    }

    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {


        Activity context;
        ArrayList<AppData> apps;


        public AppListAdapter(Activity context, ArrayList<AppData> appss)
        {
            this.context=context;
            this.apps=appss;

        }


        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.appdownloadlayout,parent,false);

            return new AppViewHolder(itemView);

        }
        public boolean isPackageInstalled(String packagename) {
            try {
              getPackageManager().getPackageInfo(packagename, 1);
              return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, final int position) {

            try {

                com.bumptech.glide.j<Bitmap> requestBuilder= com.bumptech.glide.b.a(context).c();
                requestBuilder.a(apps.get(position).getLogo());

                ((com.bumptech.glide.j) ((com.bumptech.glide.j) requestBuilder.a(new com.bumptech.glide.r.f_2())
                        .b(R.mipmap.ic_launcher)).a(R.mipmap.ic_launcher)).a(holder.appIcon);

                holder.appNameText.setText(apps.get(position).getName());
                holder.appDescText.setText(apps.get(position).getDescription());
                holder.installAmountText.setText("Install & Open app to get "+apps.get(position).getInstallAmount()+" pt");
                if(isPackageInstalled(apps.get(position).getPackageName()))
                    holder.viewCountText.setText("Open Now");
                else
                    holder.viewCountText.setText("Install Now");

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
                            DownloadConstants.DownloadTask downloader = new DownloadConstants.DownloadTask(apps.get(position).getInstallAmount(), apps.get(position).getPackageName(), context);
                            downloader.execute();
                            DownloadConstants.startDownload(context,apps.get(position).getPackageName());
                        }

                    }
                });
            }catch (Exception e){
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
            public TextView viewCountText;
            public  LinearLayout installLayout;
            public  TextView installAmountText;
            public  TextView appDescText;


            public AppViewHolder(View v) {
                super(v);
                installLayout=(LinearLayout) v.findViewById(R.id.LLInstal);
                appIcon = (ImageView)v.findViewById(R.id.ImgIcon);
                appNameText = (TextView)v.findViewById(R.id.txtAppName);
                installAmountText = (TextView)v.findViewById(R.id.InstalAmount);
                appDescText = (TextView)v.findViewById(R.id.txtAppDesc);
                viewCountText =(TextView)v.findViewById(R.id.txtViewCount);

            }
        }

    }

}
