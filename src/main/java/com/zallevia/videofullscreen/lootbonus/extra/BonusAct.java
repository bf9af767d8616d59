/*
 * Shows the promoted-app list and pays 50 coins when the user comes back after installing a tapped
 * app. onCreate fetches the catalog; the response callback keeps it and wires a click handler that
 * records the tapped index and opens the store page. On each resume, onResume checks whether the
 * app at that index is now installed. It then compares the app's identifier with a JSON list kept
 * in preferences under "install", so each app pays out once.
 */
package com.zallevia.videofullscreen.lootbonus.extra;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BonusAct extends AppCompatActivity {
    /**
     * Holds the outcome of the last reward check in onResume, and is read only right after the
     * loop that sets it.
     */
    Boolean earned = false;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdRouter.finishWithAd(BonusAct.this);

    }


    @Override
    protected void onResume() {
        Gson gson = new Gson();
        // The TypeToken captures the generic List<String> type. Gson needs this because erasure
        // removes the type argument from a plain class literal.
        Type listType = new TypeToken<List<String>>() {
        }.getType();

        // The list is reloaded on every resume, so the check sees every identifier already paid,
        // including those from earlier sessions.
        installedPackages = gson.fromJson(prefs.getString("install"), listType);

        // Rewards coins once for each promoted app that is now installed
        if (response!=null && selectedIndex >= 0) {
            String packageName = "";
            if (isInstalled(response.getApps().get(selectedIndex).getPlaystoreLink())) {

                if (installedPackages != null){
                    // The loop stops with earned false at the first stored entry equal to the
                    // selected identifier; each non-matching entry before it sets earned true.
                    // Example: stored [a, b] and selected c: both miss, so earned is true and c is
                    // appended. Selected a: the first entry matches, so earned is false.
                    for (int i = 0; i < installedPackages.size(); i++) {
                        if (installedPackages.get(i).equals(response.getApps().get(selectedIndex).getPlaystoreLink())) {
                            earned = false;
                            break;
                        } else {
                            packageName = response.getApps().get(selectedIndex).getPlaystoreLink();
                            earned = true;
                        }
                    }
                    if (earned) {
                        installedPackages.add(packageName);
                        // The whole list is rewritten as JSON, so the next resume finds the new
                        // entry and does not pay again.
                        String json = new Gson().toJson(installedPackages);
                        prefs.putString("install", json);
                        AppHelper.addPoints(50);
                        Toast.makeText(BonusAct.this, "You earned 50 Coin", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(this, "You have already earned coin", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // When the stored list parses to null, the first installed app pays out
                    // directly and starts a new list.
                    installedPackages = new ArrayList<String>();
                    installedPackages.add(response.getApps().get(selectedIndex).getPlaystoreLink());

                    String json = new Gson().toJson(installedPackages);
                    prefs.putString("install", json);
                    AppHelper.addPoints(50);
                    Toast.makeText(this, "You earned 50 Coin", Toast.LENGTH_SHORT).show();
                }
            }
        }
        AppHelper.setupToolbar(BonusAct.this,getResources().getString(R.string.Bonus),true);
        super.onResume();
    }
    ArrayList<String> installedPackages = new ArrayList<>();

    RecyclerView appList;
    AppListService appService;
    AppListAdapter adapter;
    AppResponse response;
    PrefsStore prefs;
    ProgressDialog progressDialog;
    // -1 until the user taps an app
    int selectedIndex = -1;
    Call<AppResponse> call;


    /**
     * getPackageInfo throws NameNotFoundException when no such package is installed, so reaching
     * the next line means the package exists. The GET_ACTIVITIES flag only adds detail to the
     * returned info.
     */
    private boolean isInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bonus);
        AppHelper.setupToolbar(this, getResources().getString(R.string.Bonus), true);
        prefs = new PrefsStore(this);
        new AdLoader().showNativeBannerAd(BonusAct.this, findViewById(R.id.BannerAdsContainer));
        // Uses the logging Retrofit instance, so catalog request and response bodies go to the
        // log.
        appService = LoggingRetrofitProvider.getLoggingRetrofit().create(AppListService.class);

        appList = findViewById(R.id.app_list);
        loadApps();

    }



    private void loadApps(){
        // The dialog can't be cancelled, so the screen stays blocked until onResponse or onFailure
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        call = appService.getApps();

        call.enqueue( new Callback<AppResponse>() {
            @Override
            public void onResponse(Call<AppResponse> call, Response<AppResponse> response) {
                progressDialog.dismiss();
                // An HTTP error status has no body: the list stays empty
                if (response.body() == null) {
                    return;
                }
                // The response is stored on the activity so that onResume and the click handler
                // index into the same list the adapter shows.
                BonusAct.this.response = response.body();
                adapter = new AppListAdapter(BonusAct.this, BonusAct.this.response, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {

                        selectedIndex = index;
                        // Opens the store details page with the identifier as the id. NO_HISTORY
                        // keeps that page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
                        // opens it in its own task.
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+BonusAct.this.response.getApps().get(index).getPlaystoreLink());
                        Intent go  = new Intent(Intent.ACTION_VIEW,uri);
                        go.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(go);
                        } catch (ActivityNotFoundException ex) {
                            // If nothing handles the store URL, the raw identifier itself is tried
                            // as a URI.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BonusAct.this.response.getApps().get(index).getPlaystoreLink())));
                        }

                    }
                });

                // The layout manager and adapter are attached only after data arrives, so the list
                // stays empty while loading or after a failure.
                appList.setLayoutManager(new LinearLayoutManager(BonusAct.this,RecyclerView.VERTICAL,false));
                appList.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<AppResponse> call, Throwable t) {
                progressDialog.dismiss();
                call.cancel();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a catalog request still in flight. Dismissing the dialog keeps it from
        // outliving the activity's window.
        call.cancel();
        progressDialog.dismiss();
        super.onDestroy();
    }
}
