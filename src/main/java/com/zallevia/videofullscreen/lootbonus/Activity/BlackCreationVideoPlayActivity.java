/*
 * Plays one video, passed in by intent extras, in a fullscreen player that takes up five sixths of
 * the screen height. Below it, a grid lists related videos taken from a serialized list in the
 * same intent. onCreate reads the extras and escapes spaces in the video address. It picks the
 * grid's adapter from "justcheck" and the category name, then prepares the VideoView, which starts
 * playing in onPrepared. A floating menu shares the video: the share methods undo the space
 * escaping to look for a local file. Back navigation pauses playback and hands the exit to
 * AdRouter.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.DownloadConstants;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;
import com.zallevia.videofullscreen.lootbonus.adapter.DownloadedVideoAdapter;
import com.zallevia.videofullscreen.lootbonus.adapter.LanguageVideoAdapter;
import com.zallevia.videofullscreen.lootbonus.adapter.VideoCategoryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class BlackCreationVideoPlayActivity extends AppCompatActivity {

    RecyclerView relatedRecycler;
    VideoCategoryAdapter videoGridAdapter;
    LanguageVideoAdapter languageAdapter;
    DownloadedVideoAdapter downloadedAdapter;
    ProgressBar progressBar;
    FloatingActionMenu fabMenu;
    FloatingActionButton instagramButton, whatsappButton, moreButton;
    Activity activity;
    String justCheck;
    VideoView videoView;
    LinearLayout playerLayout;
    String categoryName, videoUrl, fileName;

    /**
     * Returns true when the package manager knows the package; NameNotFoundException means false.
     * The WhatsApp and Instagram buttons call this first, so tapping one for an absent app only
     * plays the bounce animation.
     */
    public boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Turns the %20 escaping from onCreate back into spaces to get a file path. Only a local file
     * is attached; a streamed video's address is no file, so its share carries the text alone.
     */
    public void shareVideo() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
        File myFile = new File(videoUrl.replaceAll("%20", " "));
        if (myFile.isFile())
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.zallevia.videofullscreen.lootbonus.provider", myFile));
        startActivity(Intent.createChooser(share, "Share Image!"));
    }

    @Override
    public void onBackPressed() {
        // Pauses playback and hands the exit to AdRouter.finishWithAd; super.onBackPressed is
        // never called here.
        videoView.pause();
        AdRouter.finishWithAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView, so the layout is inflated into a window
        // that already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_creation_video_play_activity);
        activity = this;
        AdRouter.loadAds(this);
        AdRouter.showAdEveryNth(this);
        AppHelper.openPrefs("UserData");

        AppHelper.setupToolbar(activity, getResources().getString(R.string.downloadvideo), true);
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.BannerAdsContainer));


        Intent intent = getIntent();
        // The extras "videourl", "thumburl" and "justcheck" must be present: each is dereferenced
        // below, and a null would throw NullPointerException.
        categoryName = intent.getStringExtra("categoryname");
        String videoPath = intent.getStringExtra("videourl");
        // Escapes spaces so that Uri.parse gets a usable address. For example, "/v/my clip.mp4"
        // becomes "/v/my%20clip.mp4"; shareVideo and shareVideoWith turn %20 back into spaces.
        videoUrl = videoPath.replaceAll(" ", "%20");
        String thumbUrl = intent.getStringExtra("thumburl");
        thumbUrl = thumbUrl.replaceAll(" ", "%20");
        justCheck = intent.getStringExtra("justcheck");
        System.out.println("url....." + videoUrl);
        playerLayout = findViewById(R.id.ll_videoplay);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenu);
        whatsappButton = (FloatingActionButton) findViewById(R.id.fabWhatsapp);
        instagramButton = (FloatingActionButton) findViewById(R.id.fabInstagram);
        moreButton = (FloatingActionButton) findViewById(R.id.fabMore);
        LinearLayout linearDownload = (LinearLayout) findViewById(R.id.llDownload);
        relatedRecycler = findViewById(R.id.recyclarViewrelatedvideo);

        // When the path has no '/', lastIndexOf returns -1 and the +1 makes the substring start at
        // 0, so the whole string is used.
        String videoFileName = videoPath.substring(videoPath.lastIndexOf('/') + 1);
        // The extension after the last dot is dropped, if there is one. For example,
        // "/v/my_clip.mp4" gives "my clip".
        int dot = videoFileName.lastIndexOf(".");
        String filename1 = videoFileName.substring(0, dot < 0 ? videoFileName.length() : dot);
        filename1 = filename1.replaceAll("_", " ");

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar arrow goes through the same onBackPressed, so both ways out pause the video
        // and pass through AdRouter.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Eight spans per row. getSpanSize gives 4 (half a row) to most items and all 8 to every
        // seventh item. So positions 0–5 fill three rows of two, and position 6 takes a full row.
        // The pattern repeats: 7 gives 7 % 7 = 0, half width, and 13 gives 13 % 7 = 6, full width.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 8);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 7 == 6)
                    return 8;
                else
                    return 4;
            }
        });
        relatedRecycler.setLayoutManager(mLayoutManager);
        relatedRecycler.setNestedScrollingEnabled(false);
        TextView textViewrelated = (TextView) findViewById(R.id.textViewrelated);
        // The related grid gets an adapter only while the network is connected; offline, the list
        // stays empty. The three checks are independent: if a "justcheck" match and the
        // "Downloded" category both hold, the later setAdapter replaces the earlier one.
        if (AppHelper.isNetworkConnected(getApplicationContext())) {
            if (justCheck.equals("categoryalltype")) {
                ArrayList relatedVideos = (ArrayList) intent.getSerializableExtra("objclass");
                // Shuffles the deserialized list in place, seeded from nanoTime, so the related
                // order differs on each open. The downloaded list below is kept in its given
                // order.
                Collections.shuffle(relatedVideos, new Random(System.nanoTime()));
                videoGridAdapter = new VideoCategoryAdapter(activity, relatedVideos, categoryName);
                relatedRecycler.setAdapter(videoGridAdapter);
            }

            if (justCheck.equals("languagealltype")) {
                ArrayList relatedVideos = (ArrayList) intent.getSerializableExtra("objclass");
                Collections.shuffle(relatedVideos,new Random(System.nanoTime()));
                languageAdapter = new LanguageVideoAdapter(activity, relatedVideos, categoryName);
                relatedRecycler.setAdapter(languageAdapter);

            }

            // Compares against the literal "Downloded", so the sender must use exactly that
            // spelling. A missing "categoryname" extra throws here.
            if (categoryName.equals("Downloded")) {
                ArrayList relatedVideos = (ArrayList) intent.getSerializableExtra("objclass");
                downloadedAdapter = new DownloadedVideoAdapter(activity, relatedVideos);
                relatedRecycler.setAdapter(downloadedAdapter);
            }
        }


        // Divides before multiplying, so the value is truncated. 1920 gives 320 × 5 = 1600, but
        // 1000 gives 166 × 5 = 830, not 833.
        int height = getResources().getDisplayMetrics().heightPixels / 6 * 5;
        int width = getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams scaleParams;
        scaleParams = playerLayout.getLayoutParams();
        scaleParams.height = height;
        scaleParams.width = width;
        playerLayout.setLayoutParams(scaleParams);


        videoView = findViewById(R.id.video_view);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        final TextView textViewtime = (TextView) findViewById(R.id.tvTimeCount);

        // Clears any earlier source before setting this one. FIT_XY stretches the video to fill
        // the resized player layout.
        videoView.reset();
        videoView.setScaleType(ScaleType.FIT_XY);
        Log.e("TAG ", videoUrl);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setRepeatMode(2);
        videoView.setMeasureBasedOnAspectRatioEnabled(true);

        // Playback starts only once the source is prepared. The same callback sets up the pbCount
        // bar in the progressBar field; the local progressBar declared later is a different view,
        // R.id.progressbar. Any exception in this block is swallowed.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {

                try {
                    videoView.start();
                    videoView.setScaleType(ScaleType.FIT_XY);
                    Drawable progress = getResources().getDrawable(R.drawable.download_progress);
                    progressBar = (ProgressBar) findViewById(R.id.pbCount);
                    progressBar.setProgress(0);
                    progressBar.setSecondaryProgress(100);
                    progressBar.setMax(20);
                    progressBar.setProgressDrawable(progress);
                } catch (Exception e) {
                }
            }
        });


        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Resets the view when playback ends. Nothing in this class sets the source again
                // afterwards.
                videoView.reset();
            }
        });

        final RelativeLayout relative_downloadprogress = (RelativeLayout) findViewById(R.id.relative_downloadprogress);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        final TextView tv_percentage = (TextView) findViewById(R.id.tvpercentage);
        final LinearLayout ll_downloadprogress = (LinearLayout) findViewById(R.id.ll_downloadprogress);
        // Keeps the last path segment without %20 escaping. The folder under the public Downloads
        // directory is created, with its parents, only when it does not already exist.
        fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        final File newFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DownloadConstants.FOLDER_NAME);
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }
        File file = new File(newFolder + "/" + fileName);

        fabMenu.setVisibility(View.VISIBLE);


        //shareMore
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.animateBounceClick(moreButton);
                shareVideo();
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.animateBounceClick(whatsappButton);
                if (isAppInstalled("com.whatsapp")) {
                    shareVideoWith("com.whatsapp");
                }

            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.animateBounceClick(instagramButton);
                if (isAppInstalled("com.instagram.android")) {
                    shareVideoWith("com.instagram.android");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the same share as shareVideo, but setPackage limits the intent to one app, so the
     * chooser offers only that app's targets. Callers check isAppInstalled first.
     */
    public void shareVideoWith(String packageName) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.setPackage(packageName);
        share.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
        File myFile = new File(videoUrl.replaceAll("%20", " "));
        if (myFile.isFile())
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.zallevia.videofullscreen.lootbonus.provider", myFile));
        startActivity(Intent.createChooser(share, "Share Image!"));
    }
}
