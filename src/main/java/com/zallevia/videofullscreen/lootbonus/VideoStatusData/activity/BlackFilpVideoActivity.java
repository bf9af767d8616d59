/*
 * Shows a full-screen, vertically paged list of videos from VideoFiles.videoList, opening at
 * VideoFiles.startPosition, and pays a coin reward for watching. When a page is selected, the
 * page-change listener may first route through an interstitial. Then showVideoAt binds that page's
 * views into the activity's shared fields, picks a local file or an encoded network URL, starts
 * playback and schedules the reward countdown. bindVideo wires the share, download, cancel and
 * replay controls for the same video, and observeDownload ties a running DownloadManager task to
 * the page's progress ring. Back and destroy stop the countdown, and pause stops playback.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.brinevio.verticalpager.VerticalViewPager;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppPrefs;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.ModelVideo;
import com.zallevia.videofullscreen.lootbonus.ads.AdCallback;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;
import com.zallevia.videofullscreen.lootbonus.ads.PrimaryAdManager;
import com.zallevia.videofullscreen.lootbonus.ads.SecondaryAdManager;
import com.zallevia.videofullscreen.lootbonus.base.BaseActivity;
import com.zallevia.videofullscreen.lootbonus.notification.DownloadManager;
import com.zallevia.videofullscreen.lootbonus.notification.FavoriteStore;
import com.zallevia.videofullscreen.lootbonus.notification.Listener;
import com.zallevia.videofullscreen.lootbonus.notification.VideoFiles;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BlackFilpVideoActivity extends BaseActivity {
    TextView nameText;
    /**
     * Page view found by its position tag in showVideoAt; observeDownload compares against it to
     * tell whether its own page is still the one shown.
     */
    View currentPage;
    /**
     * Each page inflated by instantiateItem is appended here.
     */
    ArrayList<View> pageViews;
    public FavoriteStore favorites;
    /**
     * Set to 3 when the reward countdown finishes.
     */
    int rewardCode;
    ImageView facebookButton;
    FrameLayout progressLayout;
    /**
     * The running reward countdown; startRewardTimer cancels the previous one before creating a
     * new one, so at most one runs at a time.
     */
    CountDownTimer rewardTimer;
    CircleProgressBar circleProgress;
    public VerticalViewPager pager;
    CircularProgressBar downloadProgress;
    /**
     * One debounce flag shared by all share and download buttons, so a click on any of them blocks
     * every other one until unlockClicksAfter clears it.
     */
    public boolean clickLocked = false;
    /**
     * 1 after the sensor last reported a portrait angle, 0 after a landscape one; it starts at 0,
     * so the first portrait reading flips it to 1.
     */
    public int lockedOrientation;
    Toolbar toolbar;
    ImageView favButton;
    ImageView instagramButton;
    ImageView thumbView;
    ImageView shareButton;
    VideoView videoView;
    ArrayList<ModelVideo> videos;
    ImageView playIcon;
    ImageView cancelButton;
    ImageView downloadButton;
    TextView viewsText;
    AppPrefs settings;
    /**
     * Count of countdown ticks for the current page; showVideoAt resets it to 0 and the ring shows
     * it as a share of 15.
     */
    int rewardProgress = 0;
    ImageView whatsappButton;
    OrientationEventListener orientationListener;
    /**
     * Holds the delayed countdown start posted by showVideoAt; removeCallbacksAndMessages(null)
     * drops every pending post on it at once.
     */
    final android.os.Handler rewardStarter = new android.os.Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout already fills the
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Replaces the process-wide VM policy with one built with no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(R.layout.black_filp_video_activity);

        AdRouter.loadAds(this);
        AdRouter.showAdEveryNth(this);

        new AdLoader().showNativeBannerAd(this, findViewById(R.id.BannerAdsContainer));
        settings = new AppPrefs(this);
        pageViews = new ArrayList<>();
        pager = findViewById(R.id.yviewpager);
        toolbar = findViewById(R.id.toolbar);
        videos = new ArrayList<>();
        // videos ends up as the same list the adapter receives below, so page position i always
        // maps to videos.get(i).
        videos = VideoFiles.videoList;
        favorites = new FavoriteStore(this);
        setupToolbar();
        showAdIfNeeded();
        circleProgress = findViewById(R.id.mPointProgreesbar);
        nameText = findViewById(R.id.video_detail_tv_name);
        viewsText = findViewById(R.id.video_detail_tv_view);
        // The adapter tags each page with its position; showVideoAt depends on that tag to find
        // the page.
        pager.setAdapter(new VideoPagerAdapter(this, VideoFiles.videoList));
        // The pager keeps one neighbour on each side, so only the current page and its adjacent
        // pages exist for findViewWithTag to find.
        pager.setOffscreenPageLimit(1);

        // The 100 ms delay lets the pager lay out and inflate its pages into pageViews before
        // showVideoAt looks its page up.
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setCurrentItem(VideoFiles.startPosition);
                showVideoAt(VideoFiles.startPosition);

            }
        }, 100);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            // videoView still points into the previous page here, so that video is paused before
            // the new page is bound.
            public void onPageSelected(final int position) {
                try {
                    // Before the first showVideoAt, videoView is null, and the exception that
                    // follows is caught below.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Every fourth page goes through an interstitial before the video is shown
                if (position % 4 == 0 && position != 0) {
                    // For example, positions 4 and 8 reach this check, while 0 and 6 go straight
                    // to showVideoAt. Only the exact string "Yes" selects the secondary manager;
                    // any other value uses the primary one.
                    if (settings.getAlterNetInter().equals("Yes")) {
                        // With the switch on, adCounter parity picks the call: an even count uses
                        // showFbInterstitial, an odd count uses showStartAppBackOrCallback. Either
                        // does nothing while its ad loads or when no load is pending, so then the
                        // video is shown at once.
                        if (AdRouter.adCounter % 2 == 0) {
                            if (!SecondaryAdManager.fbLoading && SecondaryAdManager.fbRequested)
                                new SecondaryAdManager().showFbInterstitial(BlackFilpVideoActivity.this, "false", new AdCallback() {
                                    @Override
                                    public void onAdFinished() {
                                        showVideoAt(position);
                                    }
                                });
                            else
                                showVideoAt(position);
                        } else {
                            if (!SecondaryAdManager.startAppBackLoading && SecondaryAdManager.startAppBackRequested)
                                new SecondaryAdManager().showStartAppBackOrCallback(BlackFilpVideoActivity.this, "false", new AdCallback() {
                                    @Override
                                    public void onAdFinished() {
                                        showVideoAt(position);
                                    }
                                });
                            else
                                showVideoAt(position);
                        }
                    } else {
                        // The primary ad is shown only while PrimaryAdManager.fbLoading is false;
                        // otherwise the video appears without an ad.
                        if (!PrimaryAdManager.fbLoading){
                            PrimaryAdManager.showAdWithCallback(BlackFilpVideoActivity.this, "false", new AdCallback() {
                                @Override
                                public void onAdFinished() {
                                    showVideoAt(position);
                                }
                            });
                        }else {
                            showVideoAt(position);
                        }
                    }
                } else {
                    // Pages that are not a multiple of 4, and page 0, skip the ad check.
                    showVideoAt(position);
                }

            }
        });
    }

    /**
     * Binds the page at position, which must be a valid index into videos. It resets and
     * reschedules the reward ring, fills the name, view count and thumbnail, sets the favourite
     * icon, chooses the playback source, installs the player and orientation listeners, and
     * finally calls bindVideo for the same video.
     */
    public void showVideoAt(int position) {
        // Each page is tagged with its position in instantiateItem. Before the pager's first layout
        // (a restored page, a slow start) its page is not made yet, so it is shown after that
        // layout; a page the laid-out pager no longer holds is not shown.
        currentPage = pager.findViewWithTag(position);
        if (currentPage == null) {
            if (!pager.isLaidOut()) pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // The listener removes itself first so it fires once; without this, every
                    // later layout pass would bind the page again.
                    pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showVideoAt(position);
                }
            });
            return;
        }
        try {
            // Progress restarts at 0 of a 30-segment ring each time a page is bound.
            rewardProgress = 0;
            circleProgress.setProgress(0);
            circleProgress.setLineCount(30);
            circleProgress.setLineWidth(4f);
            circleProgress.setProgressStrokeWidth(4f);
            circleProgress.setProgressBackgroundColor(Color.WHITE);
            circleProgress.setProgressEndColor(Color.parseColor("#2e3959"));
            circleProgress.setProgressStartColor(Color.parseColor("#2e3959"));
            // Each call posts a new start 3 s later; startRewardTimer cancels any countdown
            // already running, so the latest start wins.
            rewardStarter.postDelayed(new Runnable() {
                public void run() {
                    startRewardTimer();
                }
            }, 3000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // From here on, the activity-wide view fields point into this page until the next call
        // replaces them.
        videoView = currentPage.findViewById(R.id.video_view);
        thumbView = currentPage.findViewById(R.id.imageViewThumbDetails);
        facebookButton = currentPage.findViewById(R.id.video_detail_iv_fb);
        instagramButton = currentPage.findViewById(R.id.video_detail_iv_insta);
        whatsappButton = currentPage.findViewById(R.id.video_detail_iv_whatsapp);
        shareButton = currentPage.findViewById(R.id.video_detail_iv_share);
        playIcon = currentPage.findViewById(R.id.imgPlayIco);
        cancelButton = currentPage.findViewById(R.id.imgCancelDownload);
        downloadButton = currentPage.findViewById(R.id.video_detail_iv_download);
        favButton = currentPage.findViewById(R.id.video_detail_iv_fav);
        progressLayout = currentPage.findViewById(R.id.layoutProgress);
        downloadProgress = currentPage.findViewById(R.id.progressBarDownload);
        // Name and view count go to views outside the pager, so they always describe the bound
        // page.
        nameText.setText(this.videos.get(position).getName());
        viewsText.setText("Views: " + this.videos.get(position).getViewCounter());
        // Glide loads the thumbnail as a bitmap into the page's thumbView, which stays on screen
        // until onPrepared hides it.
        RequestBuilder<Bitmap> thumb = Glide.with(this).asBitmap();
        thumb.load(this.videos.get(position).getThumb());
        thumb.into(this.thumbView);

        // Playback state is shown at once; the completion listener below swaps these visibilities
        // back.
        this.playIcon.setVisibility(View.GONE);
        this.videoView.setVisibility(View.VISIBLE);

        if (this.videos != null) {
            // Favourites are looked up in the "Favorite_Video" table by the video id as a string,
            // the same key the favourite button's toggle uses.
            if (this.favorites.contains(String.valueOf(videos.get(position).getId()), "Favorite_Video", "video_id")) {
                this.favButton.setImageResource(R.drawable.ic_fav_fill);
            } else {
                this.favButton.setImageResource(R.drawable.ic_fav_blank);
            }

            // Only the ring is shown here; observeDownload, reached through bindVideo, attaches
            // the progress updates.
            if (DownloadManager.isDownloading(String.valueOf(videos.get(position).getId()))) {
                progressLayout.setVisibility(View.VISIBLE);

            }
            final File videoFile = VideoFiles.getVideoFile(videos.get(position));
            Uri videoUrl;
            // Stream from the network unless a complete local copy exists and no download is running
            if (DownloadManager.isDownloading(String.valueOf(videos.get(position).getId())) || videoFile == null || !videoFile.exists() || videoFile.length() <= 0) {
                // A file of length 0 counts as missing. Only the last path segment is URL-encoded,
                // once (an escaped name is decoded first), and the prefix up to the last '/' is
                // kept as is. For example, ".../clips/my video.mp4" becomes
                // ".../clips/my%20video.mp4". getVideo() must contain a '/', or substring(0, -1) throws.
                String fileName = videos.get(position).getVideo().substring(videos.get(position).getVideo().lastIndexOf('/') + 1);
                String encodedVideoUrl;
                try {
                    encodedVideoUrl = videos.get(position).getVideo().substring(0, videos.get(position).getVideo().lastIndexOf("/")) + "/" + URLEncoder.encode(Uri.decode(fileName), "UTF-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // UTF-8 is a charset every Java platform must support, so this fallback to the
                    // raw URL is reached only if the encoder itself throws.
                    encodedVideoUrl = videos.get(position).getVideo();
                }

                // The encoded URL is parsed into a network Uri and also logged.
                videoUrl = Uri.parse(encodedVideoUrl);
                Log.d("encodedVideoUrl", encodedVideoUrl);

            } else {
                videoUrl = Uri.fromFile(videoFile);
            }

            // Setting the source only prepares the player; playback begins in onPrepared.
            this.videoView.setVideoURI(videoUrl);
            this.videoView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.colorPrimary));
            this.videoView.setMeasureBasedOnAspectRatioEnabled(true);
            this.videoView.setScaleType(ScaleType.FIT_CENTER);
            // Hiding the thumbnail waits until the first frames are ready, so the page never shows
            // an empty player.
            this.videoView.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared() {
                    BlackFilpVideoActivity.this.thumbView.setVisibility(View.GONE);
                    BlackFilpVideoActivity.this.videoView.start();
                }
            });
            // An error shows a toast and runs onBackPressed, which in landscape only requests
            // portrait and otherwise leaves the screen.
            this.videoView.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed to play video", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    return false;
                }
            });

            // Let the sensor pick the orientation again whenever the device crosses between portrait and landscape.
            // One listener at a time: the previous page's stops here, the last one at onDestroy.
            if (orientationListener != null) orientationListener.disable();
            // For example, an angle of 90 while lockedOrientation is 1 sets it to 0 and
            // re-requests user orientation; an angle of 10 while it is 0 sets it back to 1. A flat
            // device reports -1, which isPortraitAngle counts as portrait.
            orientationListener = new OrientationEventListener(getApplicationContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    boolean portrait = isPortraitAngle(orientation);
                    // The request fires only on a crossing, not on every sensor event, because
                    // lockedOrientation must change first.
                    if (!portrait && BlackFilpVideoActivity.this.lockedOrientation == 1) {
                        BlackFilpVideoActivity.this.lockedOrientation = 0;
                        BlackFilpVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    } else if (portrait && BlackFilpVideoActivity.this.lockedOrientation == 0) {
                        BlackFilpVideoActivity.this.lockedOrientation = 1;
                        BlackFilpVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                }
            };
            // Devices without a usable sensor never enable the listener and keep the orientation
            // that was last requested.
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
            // After playback ends, the thumbnail and play icon return; a tap on the thumbnail,
            // wired in bindVideo, replays the video.
            this.videoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {
                    BlackFilpVideoActivity.this.thumbView.setVisibility(View.VISIBLE);
                    BlackFilpVideoActivity.this.playIcon.setVisibility(View.VISIBLE);
                    BlackFilpVideoActivity.this.videoView.setVisibility(View.INVISIBLE);

                }
            });

            // Toggles the favourite for this position, reading the store at click time: an
            // existing entry is deleted, and otherwise the whole model is added.
            this.favButton.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    if (BlackFilpVideoActivity.this.favorites.contains(String.valueOf(videos.get(position).getId()), "Favorite_Video", "video_id")) {
                        BlackFilpVideoActivity.this.favorites.delete(String.valueOf(videos.get(position).getId()), "Favorite_Video", "video_id");
                        BlackFilpVideoActivity.this.showToast("Removed From Favorite !!");
                        BlackFilpVideoActivity.this.favButton.setImageResource(R.drawable.ic_fav_blank);
                    } else {
                        BlackFilpVideoActivity.this.favorites.addFavorite(videos.get(position));
                        BlackFilpVideoActivity.this.favButton.setImageResource(R.drawable.ic_fav_fill);
                        BlackFilpVideoActivity.this.showToast("Added To Favorite !!");
                    }
                }
            });

            // bindVideo needs the page's view fields assigned above, so it runs last.
            bindVideo(videos.get(position));
        }
    }


    public void bindVideo(final ModelVideo video) {
        // Only existence is checked here, not length, so any file on disk whose download is not
        // running shows the complete icon. A file not yet in the "fav_video" table is recorded
        // through addDownloaded.
        final File file = VideoFiles.getVideoFile(video);
        if (file != null && file.exists() && !DownloadManager.isDownloading(String.valueOf(video.getId()))) {
            Log.d("tag", "on finish called 1 ");
            if (favorites.contains(String.valueOf(video.getId()), "fav_video", "video_id")) {
                downloadButton.setImageResource(R.drawable.ic_download_complete);
            } else {
                downloadButton.setImageResource(R.drawable.ic_download_complete);
                favorites.addDownloaded(video);
            }
        } else {
            Log.d("tag", "on finish called 2 ");
            downloadButton.setImageResource(R.drawable.ic_download);
        }
        // All button handlers below check and set the shared clickLocked flag.
        downloadButton.setBackgroundResource(VideoFiles.getButtonBackground(this));
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    // The download button locks clicks for only 500 ms; the other share buttons
                    // lock them for 2000 ms.
                    shareVideo(0, video);
                    unlockClicksAfter(500);
                }
            }
        });
        whatsappButton.setBackgroundResource(VideoFiles.getButtonBackground(this));
        // Each share button passes its own code to shareVideo: 1 here, then 3, 2 and 6 below. The
        // download button uses 0.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    shareVideo(1, video);
                    unlockClicksAfter(2000);
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    shareVideo(3, video);
                    unlockClicksAfter(2000);
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    shareVideo(2, video);
                    unlockClicksAfter(2000);
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickLocked) {
                    clickLocked = true;
                    shareVideo(6, video);
                    unlockClicksAfter(2000);
                }
            }
        });
        cancelButton.setBackgroundResource(VideoFiles.getButtonBackground(this));
        // Does nothing unless this video is downloading. In that case it cancels the task, hides
        // and zeroes the ring, deletes the partial file and rebinds, which restores the plain
        // download icon because the file is gone.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DownloadManager.isDownloading(String.valueOf(video.getId()))) {

                    DownloadManager.cancel(String.valueOf(video.getId()));
                    progressLayout.setVisibility(View.GONE);
                    downloadProgress.setProgress(0);
                    File file = VideoFiles.getVideoFile(video);
                    if (file != null && file.exists()) file.delete();
                    bindVideo(video);
                }
            }
        });

        // Replays from the thumbnail. It pauses and resets the player, picks the source by the
        // same rule as showVideoAt, and starts on prepare; the thumbnail was already hidden, so
        // that prepared listener only starts playback.
        this.thumbView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (BlackFilpVideoActivity.this.videoView.isPlaying()) {
                    BlackFilpVideoActivity.this.videoView.pause();
                }
                // reset clears the previous source before setVideoURI loads the new one.
                BlackFilpVideoActivity.this.videoView.reset();
                BlackFilpVideoActivity.this.thumbView.setVisibility(View.GONE);
                BlackFilpVideoActivity.this.playIcon.setVisibility(View.GONE);
                BlackFilpVideoActivity.this.videoView.setVisibility(View.VISIBLE);
                File videoFile = VideoFiles.getVideoFile(video);

                Uri videoUrl;
                // Streams unless a non-empty local file exists and no download is running; the URL
                // encoding matches the one in showVideoAt.
                if (DownloadManager.isDownloading(String.valueOf(video.getId())) || videoFile == null || !videoFile.exists() || videoFile.length() <= 0) {
                    String fileName = video.getVideo().substring(video.getVideo().lastIndexOf('/') + 1);
                    String encodedVideoUrl;
                    try {
                        encodedVideoUrl = video.getVideo().substring(0, video.getVideo().lastIndexOf("/")) + "/" + URLEncoder.encode(Uri.decode(fileName), "UTF-8").replace("+", "%20");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        encodedVideoUrl = video.getVideo();
                    }

                    videoUrl = Uri.parse(encodedVideoUrl);
                    Log.d("encodedVideoUrl", encodedVideoUrl);

                } else {
                    videoUrl = Uri.fromFile(videoFile);
                }

                BlackFilpVideoActivity.this.videoView.setVideoURI(videoUrl);
                BlackFilpVideoActivity.this.videoView.setDrawingCacheBackgroundColor(BlackFilpVideoActivity.this.getResources().getColor(R.color.colorPrimary));
                BlackFilpVideoActivity.this.videoView.setMeasureBasedOnAspectRatioEnabled(true);
                BlackFilpVideoActivity.this.videoView.setScaleType(ScaleType.FIT_CENTER);
                BlackFilpVideoActivity.this.videoView.setOnPreparedListener(new OnPreparedListener() {
                    public void onPrepared() {
                        BlackFilpVideoActivity.this.videoView.start();
                    }
                });
            }
        });
        // Each bindVideo registers a fresh listener that forwards to observeDownload for whichever
        // video DownloadManager reports.
        DownloadManager.setVideoSelectListener(new DownloadManager.VideoSelectListener() {
            @Override
            public void onVideoSelected(ModelVideo videoModel) {
                observeDownload(videoModel);
            }
        });
        // Attaches progress right away when a download for this video is already running, such as
        // when the user returns to its page.
        observeDownload(video);
    }


    /**
     * delayMillis is passed straight to postDelayed.
     */
    public void unlockClicksAfter(int delayMillis) {
        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from the click handlers. Until it fires, every button that checks clickLocked ignores
        // clicks, not just the one that was tapped.
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                BlackFilpVideoActivity.this.clickLocked = false;
            }
        }, delayMillis);
    }

    /**
     * Counts 15 s in 1 s ticks. Each tick adds 1 and draws rewardProgress*100/15 with integer
     * division; for example, tick 1 shows 6 and tick 7 shows 46. onFinish forces the ring to 100
     * however many ticks ran, then credits 10 to both the "point" and "videotemp" preferences.
     */
    public void startRewardTimer() {
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        rewardTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                BlackFilpVideoActivity.this.rewardProgress += 1;
                BlackFilpVideoActivity.this.circleProgress.setProgress((BlackFilpVideoActivity.this.rewardProgress * 100) / 15);
            }

            @Override
            public void onFinish() {
                BlackFilpVideoActivity.this.rewardProgress += 1;
                BlackFilpVideoActivity.this.circleProgress.setProgress(100);
                Toast.makeText(BlackFilpVideoActivity.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                BlackFilpVideoActivity.this.rewardCode = 3;
                // Both preferences are stored as strings and must parse as integers, or parseInt
                // throws a NumberFormatException.
                AppHelper.putPref("point", String.valueOf(Integer.parseInt(AppHelper.getPoint()) + 10));
                AppHelper.putPref("videotemp", String.valueOf(Integer.parseInt(AppHelper.getPref("videotemp")) + 10));
            }
        };
        rewardTimer.start();
    }

    /**
     * Shows an ad only when isAdShown reports that none has been shown yet.
     */
    public void showAdIfNeeded() {
        if (!isAdShown()) {
            showAd();
        }
    }

    /**
     * Must run after the toolbar field is assigned in onCreate. The up arrow reaches onBackPressed
     * through onOptionsItemSelected.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * super.onBackPressed is never called, so each branch below decides whether the screen closes.
     */
    public void onBackPressed() {
        // The running countdown, and one still waiting for its 3 s, stop before the screen is left
        // or the orientation request is made.
        rewardStarter.removeCallbacksAndMessages(null);
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        // In landscape, back only requests portrait and
        // stays on this screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (BlackVideoMainActivity.fromMainScreen) {
            AdRouter.finishWithAd(this);
        } else {
            startActivity(new Intent(BlackFilpVideoActivity.this, BlackVideoMainActivity.class));
            finish();
        }
    }

    /**
     * Angles 0 to 44 and 316 to 359 count as portrait; exactly 45 and 315 do not.
     */
    public boolean isPortraitAngle(int angle) {
        return angle < 45 || angle > 315;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow follows the same path as the back key, and super still runs
        // afterwards, so its result is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        super.onPause();
        // videoView is null until a page has been bound, and that case is caught here.
        try {
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onDestroy() {
        // A countdown outlives no screen, also one that a rotation recreates.
        rewardStarter.removeCallbacksAndMessages(null);
        if (rewardTimer != null) rewardTimer.cancel();
        if (orientationListener != null) orientationListener.disable();
        try {
            // Frees the player of the last bound page; a null videoView is caught below.
            this.videoView.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The code is passed unchanged to the download or share call. A running download only shows
     * a toast. A missing file starts a download with that code and shows the progress ring at 0.
     * Otherwise the existing file is shared.
     */
    public void shareVideo(int code, ModelVideo videoModel) {
        if (DownloadManager.isDownloading(String.valueOf(videoModel.getId()))) {
            showToast("Please wait until video download");
            return;
        }
        File videoFile = VideoFiles.getVideoFile(videoModel);
        if (videoFile == null || !videoFile.exists()) {
            // prepareDownload is called before the download starts.
            VideoFiles.prepareDownload(this);
            DownloadManager.startDownload(videoModel, code, favorites);
            // The ring shown is the currently bound page's, starting at 0.
            progressLayout.setVisibility(View.VISIBLE);
            downloadProgress.setProgress(0);
            return;
        }
        VideoFiles.shareDownloadedVideo(this, code, videoModel);
    }


    public void observeDownload(ModelVideo video) {
        // A listener is attached only when DownloadManager already holds a task for this id;
        // otherwise nothing is shown. It draws on this video's page, and rebinds the buttons only
        // while that page is still the one shown.
        if (DownloadManager.getDownloads() != null && DownloadManager.getDownloads().size() > 0 && DownloadManager.getDownloads().containsKey(String.valueOf(video.getId()))) {
            // The page and its ring are captured now, so callbacks that arrive after the user
            // flips away still update the page that started the download.
            final View page = currentPage;
            final FrameLayout progressLayout = this.progressLayout;
            final CircularProgressBar downloadProgress = this.downloadProgress;
            progressLayout.setVisibility(View.VISIBLE);
            DownloadManager.getTask(String.valueOf(video.getId())).setListener(new Listener() {
                @Override
                public void onProgress(int percent) {
                    // Updates are dropped once the ring is hidden, for example after the cancel
                    // button hides it.
                    if (progressLayout.getVisibility() == View.VISIBLE) {
                        downloadProgress.setProgress(percent);
                    }
                }

                @Override
                public void onComplete() {
                    progressLayout.setVisibility(View.GONE);
                    // bindVideo writes to the activity's current-page fields, so it runs only when
                    // the captured page is still current; otherwise only the ring is hidden.
                    if (currentPage == page) bindVideo(video);
                }
            });
        }
    }

    /**
     * One page layout per model. Each page is tagged with its position for findViewWithTag, and
     * the page view itself is returned as the pager's key object.
     */
    public class VideoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        ArrayList<ModelVideo> items;
        private LayoutInflater inflater;

        public VideoPagerAdapter(Context context, ArrayList<ModelVideo> videoModels) {
            this.items = videoModels;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return this.items.size();
        }

        /**
         * The key from instantiateItem is the page view itself, so identity comparison is enough.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            // Pages beyond the offscreen limit are removed from the pager here.
            viewGroup.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View inflate = null;
            try {

                inflate = this.inflater.inflate(R.layout.rewards_activity_video_detail_adapter, viewGroup, false);
                // The tag is an autoboxed Integer, and findViewWithTag(position) in showVideoAt
                // matches it by equals.
                inflate.setTag(position);
                viewGroup.addView(inflate);
                pageViews.add(inflate);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return inflate;
        }
    }
}
