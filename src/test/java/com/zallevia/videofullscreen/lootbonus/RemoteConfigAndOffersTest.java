/*
 * Checks the launcher's config service, the install-and-earn list, the bonus app list and the
 * loaders' error replies against the local server from AppRun. Results are read from AppPrefs, the
 * static DownloadConstants.appList, InstallRecordStore and the point balance from
 * AppHelper.getPoint. The row helper reads list rows by laying a RecyclerView out at a fixed size.
 * The install helper fakes an install by registering a PackageInfo with Robolectric's package
 * manager, followed where needed by a PACKAGE_ADDED broadcast. Tests that redirect a loader
 * through system properties or reflection put everything back in finally, so a failed assertion
 * does not leak into later tests.
 */
package com.zallevia.videofullscreen.lootbonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallevia.videofullscreen.lootbonus.Activity.BlackInstallAndEarnActivity;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppPrefs;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.DownloadConstants;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.FirebaseDownloadService;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.InstallRecordStore;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch.LanguageLoader;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch.VideoListLoader;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.VideoListModel;
import com.zallevia.videofullscreen.lootbonus.extra.BonusAct;
import com.zallevia.videofullscreen.lootbonus.network.api.RetrofitProvider;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Remote config, install and earn, and bonus apps against the stub server, and
 * the error replies of the stub-backed loaders.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigAndOffersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.server();
        // appList is static and the config service fills it, so it is emptied before each test.
        // Otherwise entries left by an earlier test would break the checks for a size of 3.
        DownloadConstants.appList = new ArrayList<>();
    }

    @Test
    public void serviceStoresAdConfigAndOffers() {
        FirebaseDownloadService service = startConfigService();
        AppPrefs prefs = new AppPrefs(app);
        assertEquals("1", prefs.getActivityType());
        assertEquals("3", prefs.getInterstitialCounter());
        assertEquals("No", prefs.getAlterNetInter());
        assertEquals("STUB_FB_APP_ID", prefs.getBgAppId());
        assertEquals("STUB_FB_INTERSTITIAL_PLACEMENT_ID", prefs.getBgInterstitialKey());
        assertEquals("STUB_FB_NATIVE_PLACEMENT_ID", prefs.getBgNativeKey());
        assertEquals("STUB_FB_NATIVE_BANNER_PLACEMENT_ID", prefs.getBgNativeBanner());
        // The three offers are stored in reply order, so index 1 is the second offer, which pays
        // 30.
        assertEquals(3, DownloadConstants.appList.size());
        assertEquals("com.example.offer2", DownloadConstants.appList.get(1).getPackageName());
        assertEquals("30", DownloadConstants.appList.get(1).getInstallAmount());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void installAndEarnPaysTheOfferOnceThePackageIsInstalled() throws Exception {
        BlackInstallAndEarnActivity activity = (BlackInstallAndEarnActivity) AppRun.launch(
                new Intent(app, BlackInstallAndEarnActivity.class));
        RecyclerView list = activity.findViewById(R.id.recyclarView);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        View row = row(list, 0);
        assertEquals("Word Hunt", ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Install Now", ((TextView) row.findViewById(R.id.txtViewCount)).getText().toString());

        InstallRecordStore records = new InstallRecordStore(app);
        // recordInstall runs before the row is tapped. The tap is then expected to store the
        // offer's 20 points against its package, which waitUntil polls for.
        records.recordInstall();
        row.findViewById(R.id.LLInstal).performClick();
        // The tap opens the Play Store page for the offer's package as an ACTION_VIEW intent.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.offer1"), store.getData());
        AppRun.waitUntil(() -> records.getInstallPoints("com.example.offer1").equals("20"));

        int before = Integer.parseInt(AppHelper.getPoint());
        install("com.example.offer1");
        // Registering the package and then sending PACKAGE_ADDED mirrors a real install. Idling
        // the main looper delivers the broadcast before the balance is read, so the 20 recorded
        // points are already added.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer1")));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(before + 20, Integer.parseInt(AppHelper.getPoint()));
    }

    @Test
    public void bonusAppPaysFiftyOnceWhenBackWithItInstalled() {
        ActivityController<BonusAct> screen = Robolectric.buildActivity(BonusAct.class,
                new Intent(app, BonusAct.class)).setup();
        RecyclerView list = screen.get().findViewById(R.id.app_list);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        View row = row(list, 1);
        assertEquals("Daily Quotes", ((TextView) row.findViewById(R.id.app_name)).getText().toString());

        row.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.dailyquotes"), store.getData());

        int before = Integer.parseInt(AppHelper.getPoint());
        install("com.example.dailyquotes");
        // Cycling the activity back to resumed stands for the return from the store; the first
        // resume after the install pays 50.
        screen.pause().stop().restart().start().resume();
        assertEquals(before + 50, Integer.parseInt(AppHelper.getPoint()));
        // A second return with the app still installed must not pay again, so the balance stays at
        // before + 50.
        screen.pause().stop().restart().start().resume();
        assertEquals(before + 50, Integer.parseInt(AppHelper.getPoint()));
    }

    /** A later package broadcast does not pay the same install again. */
    @Test
    public void installPointsArePaidOnce() {
        new InstallRecordStore(app).addInstallRecord("com.example.offer2", "30");
        install("com.example.offer2");
        int before = Integer.parseInt(AppHelper.getPoint());
        // Two broadcasts are sent for the same package, each delivered by idling the looper; the
        // 30 recorded points are paid only for the first one.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer2")));
            shadowOf(app.getMainLooper()).idle();
        }
        assertEquals(before + 30, Integer.parseInt(AppHelper.getPoint()));
    }

    /** An HTTP error from the app catalogue leaves the bonus list empty. */
    @Test
    public void bonusCatalogueErrorLeavesTheListEmpty() {
        // Points the catalogue request at a path the server answers with an HTTP error.
        System.setProperty("catalog.api.url", AppRun.server().url() + "no-catalog/");
        try {
            BonusAct screen = Robolectric.buildActivity(BonusAct.class, new Intent(app, BonusAct.class)).setup().get();
            // The loading dialog is dismissed once the failed reply has been handled, and only
            // then is the list read.
            AppRun.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // row returns null here because an empty list has no view holder at position 0.
            assertNull(row(screen.findViewById(R.id.app_list), 0));
        } finally {
            AppRun.server().pointAppHere();
        }
    }

    /** HTTP 404 from the video API: the video list listener gets null, the language one nothing. */
    @Test
    public void videoApiErrorGivesNullListAndNoLanguages() throws Exception {
        // RetrofitProvider caches its Retrofit in a static field. Clearing the field makes
        // getRetrofit build a new instance that reads the changed video.api.url. The saved
        // instance is put back in finally.
        Field cached = RetrofitProvider.class.getDeclaredField("retrofit");
        cached.setAccessible(true);
        Object saved = cached.get(null);
        cached.set(null, null);
        System.setProperty("video.api.url", AppRun.server().url() + "no-api/");
        try {
            boolean[] languageCalled = {false};
            boolean[] videosCalled = {false};
            // Starts non-null, so the assertNull below proves the callback ran and passed null.
            VideoListModel[] videos = {new VideoListModel()};
            LanguageLoader.getInstance().start(data -> languageCalled[0] = true);
            VideoListLoader.getInstance().start(model -> {
                videosCalled[0] = true;
                videos[0] = model;
            }, 0, "general", "", 1, "1");
            Dispatcher calls = ((OkHttpClient) RetrofitProvider.getRetrofit().callFactory()).dispatcher();
            // Waits until OkHttp has no running or queued call, meaning both requests have
            // finished.
            AppRun.waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            // The callbacks are posted to the main looper, so it is idled before the flags are
            // checked.
            shadowOf(app.getMainLooper()).idle();
            assertTrue(videosCalled[0]);
            assertNull(videos[0]);
            assertFalse(languageCalled[0]);
        } finally {
            cached.set(null, saved);
            AppRun.server().pointAppHere();
        }
    }

    private FirebaseDownloadService startConfigService() {
        FirebaseDownloadService service = Robolectric.buildService(FirebaseDownloadService.class)
                .create().startCommand(0, 1).get();
        AppRun.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView that is not attached has no children until it is measured and laid out;
        // 1080 by 1920 gives it room for the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position has no laid-out holder, as with an empty list.
        return holder == null ? null : holder.itemView;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // firstInstallTime is set to the current time, and the application info carries the same
        // package name, so a lookup by package finds a complete entry.
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
