/*
 * Exercises the video part of the app under Robolectric. That covers the video splash and its
 * five-hour wait, kept in the "video_extra_time" preference, and the main screen's language,
 * category and video lists. It also covers the flip pager that plays a video and pays coins,
 * favourites and downloads, the player with its related list and sharing, the My Videos grid and
 * the notification receiver. setUp gives each test a temporary folder as external storage, fixed
 * ad settings and no stored wait time. The pager is fed through the static VideoFiles.videoList
 * and startPosition, filled from the server through VideoListLoader. AppRun.pass moves the clock,
 * and holdVideoConnections makes downloads slow by holding .mp4 connections until a latch opens.
 * Saved state is checked through the "UserData" preferences and the video_favorites.db tables.
 */
package com.zallevia.videofullscreen.lootbonus;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackCreationVideoPlayActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackDownloadActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackVideoSplashActivity;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppPrefs;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.MainAppController;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.BlackFilpVideoActivity;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.BlackVideoMainActivity;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch.VideoListLoader;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangItem;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.ModelVideo;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.VideoListModel;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;
import com.zallevia.videofullscreen.lootbonus.ads.SecondaryAdManager;
import com.zallevia.videofullscreen.lootbonus.model.LanguageVideoItem;
import com.zallevia.videofullscreen.lootbonus.model.VideoItem;
import com.zallevia.videofullscreen.lootbonus.notification.DownloadManager;
import com.zallevia.videofullscreen.lootbonus.notification.VideoFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Video splash and its 5-hour wait, video main screen, flip pager (start page, coins,
 * favourite, download and cancel), player and sharing, My Videos, download notification.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private Application app;
    /**
     * Read once when the test instance is built, before any test swaps the selector.
     * holdVideoConnections delegates to it, and tearDown restores it.
     */
    private final ProxySelector network = ProxySelector.getDefault();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppRun.server();
        // Both storage roots point at this test's temporary folder, so downloads and the My Videos
        // scan see only files made here.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.getRoot().toPath());
        // The ad settings the launcher stores (BlackSplashActivity.applyDefaultSettings)
        AppPrefs ads = new AppPrefs(app);
        ads.setInterstitialCounter("3");
        ads.setAlterNetInter("No");
        // With no stored time the splash is not held back; tests that want the wait write their
        // own value.
        prefs().edit().remove("video_extra_time").commit();
    }

    @After
    public void tearDown() {
        // Restored after every test, so a selector left holding .mp4 connections does not slow
        // later tests.
        ProxySelector.setDefault(network);
    }

    @Test
    public void splashLoadsLanguagesAndOpensMainScreen() throws Exception {
        AppRun.launch(new Intent(app, BlackVideoSplashActivity.class));
        // The main screen starts at once, but the language list fills asynchronously into
        // MainAppController, hence the wait that follows.
        assertEquals(BlackVideoMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ArrayList<LangItem> languages = MainAppController.getInstance().getLanguageList();
        AppRun.waitUntil(() -> !languages.isEmpty());
        List<String> names = new ArrayList<>();
        for (LangItem language : languages) {
            names.add(language.getName());
        }
        assertEquals(asList("All", "Hindi", "English", "Punjabi"), names);
        // Opening the splash records the current time as the start of the wait window; checking
        // within a minute allows for the test's own run time.
        assertTrue(System.currentTimeMillis() - prefs().getLong("video_extra_time", 0) < 60000);
    }

    @Test
    public void splashWaitsOutTheFiveHourWindow() throws Exception {
        long fiveHours = TimeUnit.HOURS.toMillis(5);
        // The stored time is five hours minus 10 s ago, so 10 s of the window remain and the
        // splash shows the wait dialog instead of moving on.
        prefs().edit().putLong("video_extra_time", System.currentTimeMillis() - fiveHours + 10000).commit();
        AppRun.launch(new Intent(app, BlackVideoSplashActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sorry", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Please try after", ((TextView) dialog.findViewById(R.id.dialog_wait_message)).getText().toString());
        AppRun.pass(Duration.ofSeconds(2));
        // After 2 s about 8 s remain, so the countdown starts with zero for both leading fields,
        // and nothing has been opened yet.
        assertTrue(((TextView) dialog.findViewById(R.id.reward_text)).getText().toString().startsWith("0:0:"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Another 9 s makes 11 s, past the 10 s that were left, so the main screen opens by
        // itself.
        AppRun.pass(Duration.ofSeconds(9));
        assertEquals(BlackVideoMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A time one minute older than five hours means the window is over, so the splash opens
        // the main screen straight away.
        prefs().edit().putLong("video_extra_time", System.currentTimeMillis() - fiveHours - 60000).commit();
        AppRun.launch(new Intent(app, BlackVideoSplashActivity.class));
        assertEquals(BlackVideoMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashClosedByItsButtonOpensNothingWhenTheWaitEnds() {
        prefs().edit().putLong("video_extra_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(5) + 10000).commit();
        ActivityController<BlackVideoSplashActivity> splash = Robolectric.buildActivity(BlackVideoSplashActivity.class).setup();
        // The dialog's button finishes the splash. After destroy and 11 s, more than the 10 s
        // left, no activity must be started.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        AppRun.pass(Duration.ofSeconds(11));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void videoListRequestsMadeTogetherEachAnswerTheirOwnCaller() {
        AtomicReference<VideoListModel> love = new AtomicReference<>(), romance = new AtomicReference<>();
        // Two requests with different arguments are in flight together; each callback must receive
        // the reply to its own request, not the other's.
        VideoListLoader.getInstance().start(love::set, 1, "", "", 1, "1");
        VideoListLoader.getInstance().start(romance::set, 4, "", "", 1, "2");
        AppRun.waitUntil(() -> love.get() != null && romance.get() != null);
        assertEquals("Sunset walk", love.get().getData().get(0).getName());
        assertEquals("First dance", romance.get().getData().get(0).getName());
    }

    @Test
    public void mainScreenListsLanguagesCategoriesVideosAndOpensThePager() throws Exception {
        // Reset so the later assertTrue shows that the video click is what sets it.
        BlackVideoMainActivity.fromMainScreen = false;
        Activity main = AppRun.launch(new Intent(app, BlackVideoMainActivity.class));
        RecyclerView languages = main.findViewById(R.id.recyclerLanguage);
        RecyclerView categories = main.findViewById(R.id.recyclerCategory);
        RecyclerView videos = main.findViewById(R.id.recyclerVideos);
        // Waits for the first video list, then checks the first three chips of the language and
        // category rows.
        AppRun.waitUntil(() -> texts(videos, R.id.videoName).equals(asList("Sunset walk")));
        assertEquals(asList("All", "Hindi", "English"), texts(languages, R.id.chipName).subList(0, 3));
        assertEquals(asList("Love", "Sad", "Funny"), texts(categories, R.id.chipName).subList(0, 3));

        // Child 2 is the English chip; picking it reloads both the videos and the categories for
        // that language.
        languages.getChildAt(2).findViewById(R.id.chipName).performClick();
        AppRun.waitUntil(() -> texts(videos, R.id.videoName).equals(asList("First dance")));
        assertEquals(asList("Love", "Motivation", "Funny"), texts(categories, R.id.chipName));
        // Three opens and backs, as the app makes them: the pager's one-time ad does not add a
        // second "Loading Ads...." dialog to the every-Nth one on the third open.
        AdRouter.clickCount = 0;
        for (int open = 1; open <= 3; open++) {
            videos.getChildAt(0).performClick();
            // The click fills VideoFiles with the list and the tapped position before the pager
            // starts.
            assertEquals("First dance", VideoFiles.videoList.get(VideoFiles.startPosition).getName());
            assertTrue(BlackVideoMainActivity.fromMainScreen);
            Activity pager = AppRun.next();
            assertTrue(pager instanceof BlackFilpVideoActivity);
            AppRun.pass(Duration.ofSeconds(4));
            // 4 s after each open, no ProgressDialog may still be showing.
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            pager.onBackPressed();
            AppRun.pass(Duration.ofSeconds(4));
        }
    }

    @Test
    public void pagerPlaysTheStartVideoOnTheShownPageAndPaysTenCoins() throws Exception {
        ArrayList<ModelVideo> list = loadVideos();
        VideoFiles.videoList = list;
        // Position 3 is not the first page, so the test shows that the pager opens at
        // startPosition and not at its default item 0.
        VideoFiles.startPosition = 3;
        int points = Integer.parseInt(prefs().getString("point", "0"));
        int watched = Integer.parseInt(prefs().getString("videotemp", "0"));
        Activity pager = AppRun.launch(new Intent(app, BlackFilpVideoActivity.class));
        AppRun.pass(Duration.ofSeconds(1));
        assertEquals(list.get(3).getName(), ((TextView) pager.findViewById(R.id.video_detail_tv_name)).getText().toString());
        assertEquals("Views: " + list.get(3).getViewCounter(), ((TextView) pager.findViewById(R.id.video_detail_tv_view)).getText().toString());
        // The player on the page that is on screen holds the fourth video's file.
        assertTrue(playerUri(shownPage(pager).findViewById(R.id.video_view)).endsWith("/clip4.mp4"));

        // No coins at 17 s after launch; by 19 s the toast and both counters show 10 more. So the
        // payment lands between those two times.
        AppRun.pass(Duration.ofSeconds(16));
        assertEquals(String.valueOf(points), prefs().getString("point", "0"));
        AppRun.pass(Duration.ofSeconds(2));
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(points + 10), prefs().getString("point", "0"));
        // videotemp grows by the same 10 as point.
        assertEquals(String.valueOf(watched + 10), prefs().getString("videotemp", "0"));
    }

    @Test
    public void pagerTurnedSidewaysShowsItsPageAndPaysOnce() throws Exception {
        VideoFiles.videoList = loadVideos();
        VideoFiles.startPosition = 3;
        int points = Integer.parseInt(prefs().getString("point", "0"));
        ActivityController<BlackFilpVideoActivity> controller = Robolectric.buildActivity(BlackFilpVideoActivity.class).setup();
        AppRun.pass(Duration.ofSeconds(1));
        // Page 2 is shown before the activity is recreated, as it would be on rotation.
        controller.get().pager.setCurrentItem(2);
        AppRun.pass(Duration.ofSeconds(1));
        BlackFilpVideoActivity pager = controller.recreate().get(); // the phone turns
        AppRun.pass(Duration.ofSeconds(1));
        ModelVideo shown = VideoFiles.videoList.get(pager.pager.getCurrentItem());
        assertEquals(shown.getName(), ((TextView) pager.findViewById(R.id.video_detail_tv_name)).getText().toString());
        // Pages are found by their position tag; the current page's player must hold the video
        // that is shown.
        assertEquals(shown.getVideo(), playerUri(pager.pager.findViewWithTag(pager.pager.getCurrentItem()).findViewById(R.id.video_view)));
        AppRun.pass(Duration.ofSeconds(20));
        // 20 s after recreation the balance is exactly 10 higher, so the pager pays once and not
        // once per activity instance.
        assertEquals(String.valueOf(points + 10), prefs().getString("point", "0"));
    }

    @Test
    public void pagerShowsTheFourthVideoWhileTheOtherAdsStillLoad() throws Exception {
        new AppPrefs(app).setAlterNetInter("Yes");
        BlackFilpVideoActivity pager = openPager(3);
        // adCounter is set to 0 and fbLoading is true at the moment the page changes. The page
        // must still show the fourth video's details.
        AdRouter.adCounter = 0;
        SecondaryAdManager.fbLoading = true;
        pager.pager.setCurrentItem(4);
        SecondaryAdManager.fbLoading = false;
        AppRun.pass(Duration.ofSeconds(1));
        assertEquals(VideoFiles.videoList.get(4).getName(), ((TextView) pager.findViewById(R.id.video_detail_tv_name)).getText().toString());
    }

    @Test
    public void pagerKeepsOneOrientationListenerAndDropsItWhenClosed() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must exist for the pager to register an orientation listener at all.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        VideoFiles.videoList = loadVideos();
        VideoFiles.startPosition = 0;
        ActivityController<BlackFilpVideoActivity> controller = Robolectric.buildActivity(BlackFilpVideoActivity.class).setup();
        AppRun.pass(Duration.ofSeconds(1));
        controller.get().pager.setCurrentItem(1);
        controller.get().pager.setCurrentItem(2);
        // Two page turns still leave a single registered listener, not one per page.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        controller.pause().stop().destroy();
        // Destroying the pager unregisters that listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void pagerLeftWithinThreeSecondsPaysNothing() throws Exception {
        String points = prefs().getString("point", "0");
        // openPager has waited only 1 s, so back is pressed well within three seconds; 20 s later
        // the balance is unchanged.
        openPager(0).onBackPressed();
        AppRun.pass(Duration.ofSeconds(20));
        assertEquals(points, prefs().getString("point", "0"));
    }

    @Test
    public void downloadOfAPageLeftBehindKeepsToThatPage() throws Exception {
        BlackFilpVideoActivity pager = openPager(0);
        ModelVideo video = VideoFiles.videoList.get(0);
        // Holds the video's .mp4 connection, so the download stays in progress while the pages
        // move.
        CountDownLatch slowNetwork = holdVideoConnections();
        shownPage(pager).findViewById(R.id.video_detail_iv_download).performClick();
        // Back on the page while the download still writes its file: not yet downloaded
        java.nio.file.Files.write(VideoFiles.getVideoFile(video).toPath(), new byte[]{0, 0, 0, 24});
        // Leaving page 0 and coming back binds it again while the file on disk is still partial.
        pager.pager.setCurrentItem(1);
        pager.pager.setCurrentItem(0);
        // There is no fav_video row yet, so the returning page did not count the partly written
        // file as a finished download.
        assertFalse(hasRow("fav_video", String.valueOf(video.getId())));
        // It finishes after a swipe on: the next page keeps its own download button
        pager.pager.setCurrentItem(1);
        slowNetwork.countDown();
        // The latch is released only once page 1 is shown. The test then waits for the download to
        // end and 1 s more for the screen to update.
        AppRun.waitUntil(() -> !DownloadManager.isDownloading(String.valueOf(video.getId())));
        AppRun.pass(Duration.ofSeconds(1));
        ImageView download = shownPage(pager).findViewById(R.id.video_detail_iv_download);
        // Page 1 still shows the plain download icon, so page 0's finished download did not mark
        // the page now on screen.
        assertEquals(R.drawable.ic_download, shadowOf(download.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagerTogglesFavouriteAndDownloadsWithProgressAndCancel() throws Exception {
        ArrayList<ModelVideo> list = loadVideos();
        ModelVideo video = list.get(0);
        String id = String.valueOf(video.getId());
        VideoFiles.videoList = list;
        VideoFiles.startPosition = 0;
        Activity pager = AppRun.launch(new Intent(app, BlackFilpVideoActivity.class));
        AppRun.pass(Duration.ofSeconds(1));
        View page = shownPage(pager);
        page.findViewById(R.id.video_detail_iv_fav).performClick();
        // Each tap on the favourite button flips the Favorite_Video row for this id.
        assertTrue(hasRow("Favorite_Video", id));
        page.findViewById(R.id.video_detail_iv_fav).performClick();
        assertFalse(hasRow("Favorite_Video", id));

        File file = VideoFiles.getVideoFile(video);
        View progress = page.findViewById(R.id.layoutProgress);
        // The held connection keeps the first download running long enough to cancel it.
        CountDownLatch slowNetwork = holdVideoConnections();
        page.findViewById(R.id.video_detail_iv_download).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        page.findViewById(R.id.imgCancelDownload).performClick();
        slowNetwork.countDown();
        // The download can end only after the release. Waiting until no thread runs
        // DownloadManager code ensures its cleanup has finished before the checks.
        AppRun.waitUntil(() -> !downloadThreadRunning());
        AppRun.pass(Duration.ofSeconds(1));
        assertEquals(View.GONE, progress.getVisibility());
        // A cancelled download leaves no file and no fav_video row.
        assertFalse(file.exists());
        assertFalse(hasRow("fav_video", id));

        // The latch is already open, so this second download runs without delay.
        page.findViewById(R.id.video_detail_iv_download).performClick();
        AppRun.waitUntil(() -> !DownloadManager.isDownloading(id));
        // Complete means progress at 100, the progress layout hidden and a file as long as the
        // clip1.mp4 at that local path.
        assertEquals(100f, ((CircularProgressBar) page.findViewById(R.id.progressBarDownload)).getProgress(), 0f);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(new File("stubs/data/media/clip1.mp4").length(), file.length());
        assertTrue(hasRow("fav_video", id));
        NotificationManager notifications = (NotificationManager) MainAppController.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with the video's id is posted through the app context's
        // NotificationManager.
        assertNotNull(shadowOf(notifications).getNotification(video.getId()));
    }

    @Test
    public void playerPlaysTheDownloadedFileListsRelatedAndSharesThroughTheProvider() throws Exception {
        // Files are written straight into Download/VideoStatus under the temporary storage root,
        // as finished downloads would be.
        File clip = downloaded("my_clip.mp4");
        File other = downloaded("other.mp4");
        Intent open = new Intent(app, BlackCreationVideoPlayActivity.class)
                .putExtra("videourl", clip.getPath()).putExtra("thumburl", clip.getPath())
                .putExtra("justcheck", "Justcheck").putExtra("categoryname", "Downloded")
                .putExtra("objclass", new ArrayList<>(asList(clip.getPath(), other.getPath())));
        Activity player = AppRun.launch(open);
        assertEquals(clip.getPath(), playerUri(player.findViewById(R.id.video_view)));
        // Related titles drop the .mp4 extension and turn underscores into spaces, so my_clip.mp4
        // gives "my clip".
        assertEquals(asList("my clip", "other"), texts(player.findViewById(R.id.recyclarViewrelatedvideo), R.id.videoname));

        player.findViewById(R.id.fabMore).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A local file is shared as a content URI under the app's FileProvider authority, not as a
        // file path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.zallevia.videofullscreen.lootbonus.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/my_clip.mp4"));
    }

    @Test
    public void playerOfAStreamedVideoListsEveryRelatedVideoAndShares() throws Exception {
        String media = AppRun.server().url() + "media/";
        ArrayList<LanguageVideoItem> related = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // Gson builds items with only videoUrl and thumbUrl set, pointing at clip1 to clip5 on
            // the server.
            related.add(new Gson().fromJson("{videoUrl:'" + media + "clip" + i + ".mp4',thumbUrl:'" + media + "thumb1.png'}", LanguageVideoItem.class));
        }
        Activity player = AppRun.launch(new Intent(app, BlackCreationVideoPlayActivity.class)
                .putExtra("videourl", media + "clip1.mp4").putExtra("thumburl", media + "thumb1.png")
                .putExtra("justcheck", "languagealltype").putExtra("categoryname", "Love").putExtra("objclass", related));
        List<String> titles = titles(player.findViewById(R.id.recyclarViewrelatedvideo));
        // Sorted because only the set of titles is checked, not their order; all five must appear.
        titles.sort(null);
        assertEquals(asList("clip1", "clip2", "clip3", "clip4", "clip5"), titles);

        player.findViewById(R.id.fabMore).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A streamed video is shared without any EXTRA_STREAM attachment.
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playerOfAVideoAddressWithoutExtensionTitlesItWhole() throws Exception {
        String url = AppRun.server().url() + "media/sunset_walk";
        VideoItem video = new Gson().fromJson("{videoUrl:'" + url + "',thumbUrl:'" + url + "'}", VideoItem.class);
        Activity player = AppRun.launch(new Intent(app, BlackCreationVideoPlayActivity.class)
                .putExtra("videourl", url).putExtra("thumburl", url).putExtra("justcheck", "categoryalltype")
                .putExtra("categoryname", "Love").putExtra("objclass", new ArrayList<>(asList(video))));
        // With no extension to drop, the whole last path segment becomes the title, with its
        // underscore turned into a space.
        assertEquals(asList("sunset walk"), titles(player.findViewById(R.id.recyclarViewrelatedvideo)));
    }

    @Test
    public void myVideosListsTheMp4FilesAndOpensThePlayer() throws Exception {
        File clip = downloaded("my_clip.mp4");
        // A file that is not .mp4, in the same folder, must not be listed.
        downloaded("notes.txt");
        // Granted up front, so the screen lists files without asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = AppRun.launch(new Intent(app, BlackDownloadActivity.class));
        RecyclerView grid = screen.findViewById(R.id.recyclarView);
        assertEquals(asList("my clip"), texts(grid, R.id.videoname));
        grid.getChildAt(0).findViewById(R.id.ll_videoimg).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BlackCreationVideoPlayActivity.class.getName(), open.getComponent().getClassName());
        // Tapping a row opens the player with that file's path as videourl.
        assertEquals(clip.getPath(), open.getStringExtra("videourl"));
    }

    @Test
    public void myVideosShowsEveryFileBesideTheAdRows() throws Exception {
        List<String> names = asList("a", "b", "c", "d", "e", "f", "g");
        for (String name : names) {
            downloaded(name + ".mp4");
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = AppRun.launch(new Intent(app, BlackDownloadActivity.class));
        // titles binds every adapter position, so files beyond the screen and between ad rows are
        // all counted.
        List<String> titles = titles(screen.findViewById(R.id.recyclarView));
        titles.sort(null);
        assertEquals(names, titles);
    }

    @Test
    public void myVideosListsTheFilesWhenThePermissionIsGranted() throws Exception {
        downloaded("my_clip.mp4");
        ActivityController<BlackDownloadActivity> controller = Robolectric.buildActivity(BlackDownloadActivity.class).setup();
        // The screen is paused after setup, as a permission dialog would do, and the request it
        // made for the missing permission is read back.
        Activity screen = controller.pause().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result is delivered with the screen's own request code; the resume that follows then
        // shows the list.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        assertEquals(asList("my clip"), texts(screen.findViewById(R.id.recyclarView), R.id.videoname));
    }

    @Test
    public void notificationTapOpensTheDownloadedVideoAndClearsTheNotification() throws Exception {
        ModelVideo video = loadVideos().get(0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the video's id, for the receiver to cancel.
        notifications.notify(video.getId(), new Notification());
        // FileProvider keeps the storage root it read first, and each test here has its own.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // As Android sets it for an app that targets SDK 24 or later, in a process the tap starts.
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        // The finally turns file-URI death back off even if delivery throws, so later tests run
        // without it.
        try {
            // An explicit broadcast to VideoOpenReceiver carrying the video, its id and action 0.
            app.sendBroadcast(new Intent(app, com.zallevia.videofullscreen.lootbonus.notification.VideoOpenReceiver.class)
                    .putExtra("model_video", video).putExtra("id", video.getId()).putExtra("action", 0));
            // 100 ms lets the broadcast be delivered and the receiver run.
            AppRun.pass(Duration.ofMillis(100));
        } finally {
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        }
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals(FileProvider.getUriForFile(app, "com.zallevia.videofullscreen.lootbonus.provider", VideoFiles.getVideoFile(video)), view.getData());
        // The read grant lets the viewing app open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The receiver cancelled the notification with that id.
        assertNull(shadowOf(notifications).getNotification(video.getId()));
    }

    /** The user data store, through the context the app opens it with (AppHelper.openPrefs). */
    private static SharedPreferences prefs() {
        return MainAppController.getAppContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }

    /** The pager opened at a page of the stub server's videos, once that page is shown. */
    private static BlackFilpVideoActivity openPager(int start) throws Exception {
        VideoFiles.videoList = loadVideos();
        VideoFiles.startPosition = start;
        Activity pager = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), BlackFilpVideoActivity.class));
        // The 1 s wait lets the pager lay out and show its starting page.
        AppRun.pass(Duration.ofSeconds(1));
        return (BlackFilpVideoActivity) pager;
    }

    /** A file in the app's download folder, as a finished download leaves it. */
    private File downloaded(String name) throws Exception {
        File folder = new File(storage.getRoot(), "Download/VideoStatus");
        folder.mkdirs();
        File file = new File(folder, name);
        // The content is four fixed bytes; these tests care only about the file's name and that it
        // exists.
        java.nio.file.Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
        return file;
    }

    /** Page 1 of all videos from the stub server, through the app's loader. */
    private static ArrayList<ModelVideo> loadVideos() {
        AtomicReference<VideoListModel> reply = new AtomicReference<>();
        VideoListLoader.getInstance().start(reply::set, 0, "", "", 1, null);
        // Blocks until the loader's callback has delivered a reply.
        AppRun.waitUntil(() -> reply.get() != null);
        return reply.get().getData();
    }

    /** The texts of the rows a list shows, after it laid them out. */
    private static List<String> texts(RecyclerView list, int id) {
        // 50 ms of clock lets pending layout and binding run, so the children reflect the latest
        // data.
        AppRun.pass(Duration.ofMillis(50));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without that view are skipped.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The titles a grid binds over all its positions, on screen or not; ad rows have none. */
    private static List<String> titles(RecyclerView grid) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so the grid's scroll and
            // layout state play no part.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.videoname);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The pager page on screen: the one at the current item, where the pager settles. */
    private static View shownPage(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.yviewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager places each page at its item index times the pager width. The child whose
            // left edge equals currentItem × width is therefore the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child sits at that offset, for example before the first layout.
        throw new AssertionError("no page on screen");
    }

    /** The URI given to the player (the ExoMedia stand-in hands it to its android VideoView). */
    private static String playerUri(View exoVideoView) {
        // The player view is a ViewGroup whose first child is an android VideoView; Robolectric's
        // shadow reports the URI set on it.
        return shadowOf((android.widget.VideoView) ((ViewGroup) exoVideoView).getChildAt(0)).getVideoURIString();
    }

    private boolean hasRow(String table, String id) {
        // Opened read-only in try-with-resources, so the database and the cursor are both closed.
        // Any row whose video_id equals id makes moveToFirst return true.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("video_favorites.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.query(table, null, "video_id = ?", new String[]{id}, null, null, null)) {
            return row.moveToFirst();
        }
    }

    /** A slow network: connections to .mp4 files wait until the latch is released. */
    private CountDownLatch holdVideoConnections() {
        CountDownLatch release = new CountDownLatch(1);
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    // Connections to .mp4 paths wait up to 10 s for the latch, and all others do
                    // not wait at all. Once countDown has run, await returns at once for every
                    // URI.
                    release.await(uri.getPath().endsWith(".mp4") ? 10 : 0, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; the flag is set again so the caller can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
                // The proxy choice itself is left to the selector saved at construction.
                return network.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return release;
    }

    private static boolean downloadThreadRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            // Matching by prefix also counts DownloadManager's nested and anonymous classes, whose
            // names are its name followed by $.
            if (Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(DownloadManager.class.getName()))) {
                return true;
            }
        }
        return false;
    }
}
