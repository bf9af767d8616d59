/*
 * Shows the videos found in a folder on external storage as a grid, after making sure storage read
 * permission is granted. loadVideos refills the shared DownloadConstants.videos list that
 * DownloadedVideoAdapter is built over. On the first creation the scan runs before the adapter
 * exists. After a later grant, onRequestPermissionsResult rescans and notifies the adapter.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.DownloadConstants;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;
import com.zallevia.videofullscreen.lootbonus.adapter.DownloadedVideoAdapter;

import java.io.File;

public class BlackDownloadActivity extends AppCompatActivity {
    private Activity activity;
    DownloadedVideoAdapter videoAdapter;
    LinearLayout mainLayout;
    RecyclerView videoList;

    /**
     * Clears the shared list first so that a rescan replaces entries instead of adding duplicates,
     * then scans <external storage>/<DownloadConstants.folder>/.
     */
    private void loadVideos() {
        DownloadConstants.videos.clear();
        DownloadConstants.scanFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DownloadConstants.folder + "/"));
    }

    /**
     * Below Android 6.0 (API 23) the permission is granted at install, so the scan runs at once.
     * On newer versions it scans only if the permission is already granted, and otherwise asks for
     * it with request code 5.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadVideos();
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
        }
    }

    /**
     * super isn't called, so closing this screen depends on AdRouter.finishWithAd.
     */
    public void onBackPressed() {
        AdRouter.finishWithAd(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_download_activity);
        this.activity = this;
        FirebaseAnalytics.getInstance(this);
        AdRouter.loadAds(this);
        AdRouter.showAd(this);
        requestStoragePermission();
        AppHelper.setupToolbar(this.activity, "My Videos", false);
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.BannerAdsContainer));
        this.mainLayout = findViewById(R.id.ll_mainlinear);
        this.videoList = findViewById(R.id.recyclarView);
        this.videoList.setVisibility(View.VISIBLE);
        this.mainLayout.setVisibility(View.VISIBLE);
        this.videoAdapter = new DownloadedVideoAdapter(this.activity, DownloadConstants.videos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 8);
        // Every seventh item spans the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With eight spans per row, normal items take four each and sit two to a row.
                // Positions 6, 13, 20 and so on take all eight: items 0–5 fill three rows, item 6
                // gets a row alone, and items 7–12 fill the next three.
                if (position % 7 == 6) {
                    return 8;
                }
                return 4;
            }
        });
        this.videoList.setLayoutManager(gridLayoutManager);
        this.videoList.setAdapter(this.videoAdapter);
    }

    /**
     * Only request code 5 is handled. On a grant it rescans and notifies the adapter, because the
     * list changed after the adapter was built. On a denial it asks again while the permission is
     * still missing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadVideos();
                    videoAdapter.notifyDataSetChanged();
                } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
