/*
 * Robolectric tests that drive real screens end to end. They seed the "UserData" preferences
 * through AppHelper, start activities and click their views. They then check both what the screens
 * show and what AppHelper reads back afterwards. Small static helpers seed the store, start
 * screens, read the next launched screen and work the date picker, so each test reads as user
 * steps followed by checks. Every test begins with an empty user store and a media info provider,
 * so no stored user carries over from one test to the next.
 */
package com.zallevia.videofullscreen.lootbonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallevia.videofullscreen.lootbonus.Activity.BlackDailyCheckInActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackDeshboardActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackDownloadActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackGetExtraCoinActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackHomeActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackInstallAndEarnActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackProfileActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackScratchCardActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackShareAppCoinActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackSlotMachineActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackSpinWheelActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackUserDetailChangeActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackVideoSplashActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackViewHistoryActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackWithdrawActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.GoogleLoginActivity;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.extra.BonusAct;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/** Registration, home, dashboard, profile, history, withdraw, invite and the demo screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The user store as the app opens it (AppHelper). */
    static SharedPreferences userData() {
        return AppHelper.openPrefs("UserData");
    }

    /**
     * The arguments are key, value pairs; commit writes synchronously, so the next screen that
     * starts already sees them.
     */
    static void seed(String... keyValues) {
        SharedPreferences.Editor editor = userData().edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup() runs create, start, post-create, resume and visible, so views and click
        // listeners exist when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    static Class<?> started(Activity activity) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch;
        // it returns null when none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** Picks a date in the birth-date picker as the user does. */
    static void pickBirthDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.etBirthDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePicker, so 0 is January, which the registration test
        // expects back as 01.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the click, so the picked date is applied before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** No user stored yet; click sounds get media info, as Robolectric's MediaPlayer needs. */
    static void freshHost() {
        // Every media source reports a 100 ms length and no preparation delay; without a provider,
        // Robolectric's MediaPlayer shadow fails on sources it does not know.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // commit rather than apply, so the clear is finished before the test's first screen reads
        // the store.
        userData().edit().clear().commit();
    }

    @Before
    public void noUser() {
        freshHost();
    }

    @Test
    public void registrationStoresTheUserWithFiftyCoinsAndOpensHome() throws Exception {
        GoogleLoginActivity form = start(GoogleLoginActivity.class);
        type(form, R.id.user_name, "Asha Rao");
        type(form, R.id.phone_number, "9876543210");
        type(form, R.id.email, "asha@example.com");
        pickBirthDate(form, 1992, 0, 12);
        // An under-18 date picked afterwards is refused and leaves the shown date in place
        pickBirthDate(form, LocalDate.now().getYear() - 10, 0, 1);
        type(form, R.id.pass_word, "secret123");
        type(form, R.id.confirm_pass_word, "secret123");
        form.findViewById(R.id.register).performClick();

        assertEquals(BlackHomeActivity.class, started(form));
        assertTrue(form.isFinishing());
        assertEquals("Asha Rao", AppHelper.getName());
        assertEquals("9876543210", AppHelper.getMobile());
        assertEquals("asha@example.com", AppHelper.getEmail());
        // Day 12 and month index 0 come back as day/month/year text, with the month shifted to
        // start at 1.
        assertEquals("12/01/1992", AppHelper.getBirthDate());
        // A new account starts with 50 points, stored as text.
        assertEquals("50", AppHelper.getPoint());
        assertTrue(AppHelper.getPhoto() != null);

        // With a user already stored, opening the login screen again goes straight to home.
        GoogleLoginActivity again = start(GoogleLoginActivity.class);
        assertEquals(BlackHomeActivity.class, started(again));
    }

    @Test
    public void homeMakesAReferralCodeAndOpensItsScreens() throws Exception {
        BlackHomeActivity home = start(BlackHomeActivity.class);
        String code = AppHelper.getRefCode();
        // Passing the code as the message shows the actual value if the six-character pattern
        // check fails.
        assertTrue(code, code.matches("[A-Z0-9]{6}"));

        // Each click is followed by started, which consumes that click's intent before the next
        // click happens.
        home.findViewById(R.id.btnGetStart).performClick();
        assertEquals(BlackDeshboardActivity.class, started(home));
        home.findViewById(R.id.btnSave).performClick();
        assertEquals(BlackDownloadActivity.class, started(home));
        home.findViewById(R.id.imgShare).performClick();
        // Sharing goes through a chooser, and the real send intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.zallevia.videofullscreen.lootbonus"));

        // Back does not leave at once; it shows an exit dialog, and that dialog's button finishes
        // the activity.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnexitapp).performClick();
        assertTrue(home.isFinishing());

        start(BlackHomeActivity.class);
        // A second launch of home keeps the stored referral code instead of making a new one.
        assertEquals(code, AppHelper.getRefCode());
    }

    @Test
    public void dashboardShowsTheUserAndEveryTileOpensItsScreen() throws Exception {
        seed("name", "Asha Rao", "mobile", "9876543210", "email", "asha@example.com", "point", "1234");
        BlackDeshboardActivity dashboard = start(BlackDeshboardActivity.class);
        assertEquals("1234", text(dashboard.findViewById(R.id.tvPoints)));
        assertEquals("Asha Rao", text(dashboard.findViewById(R.id.txtUserName)));
        String contact = text(dashboard.findViewById(R.id.number));
        // The contact line may show either the mobile number or the email, so both are accepted.
        assertTrue(contact, contact.equals("9876543210") || contact.equals("asha@example.com"));

        // Paired by index with the screens array below, so adding a tile means adding its screen
        // at the same position.
        int[] tiles = {R.id.llDailyCheck, R.id.ll_Invite, R.id.llLuckySpinner, R.id.ll_MyProfile,
                R.id.ll_NewOffers, R.id.ll_ScratchCard, R.id.ll_SlotMachine, R.id.llGetCoin,
                R.id.llVideoStatus, R.id.freeloan, R.id.llInstallEarn};
        Class<?>[] screens = {BlackDailyCheckInActivity.class, BlackShareAppCoinActivity.class,
                BlackSpinWheelActivity.class, BlackProfileActivity.class, BlackGetExtraCoinActivity.class,
                BlackScratchCardActivity.class, BlackSlotMachineActivity.class, BlackViewHistoryActivity.class,
                BlackVideoSplashActivity.class, BonusAct.class, BlackInstallAndEarnActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], started(dashboard));
        }

        // The recent-payments strip holds the asset's rows, each with its name, amount and mobile.
        Set<String> expected = new HashSet<>();
        try (InputStream in = dashboard.getAssets().open("paid_user.json")) {
            // Rows come from the "payed_user" array of the top-level object; each key joins the
            // name, "RS. " plus the amount, and the mobile number with '|'.
            JSONArray rows = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("payed_user");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                expected.add(row.getString("name") + "|RS. " + row.getString("amount") + "|" + row.getString("mobile_number"));
            }
        }
        RecyclerView strip = dashboard.findViewById(R.id.rvRecentPayment);
        RecyclerView.Adapter adapter = strip.getAdapter();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding each position by hand also covers rows that the RecyclerView would not lay
            // out on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(strip, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            shown.add(text(row.itemView.findViewById(R.id.title)) + "|" + text(row.itemView.findViewById(R.id.tvAmount))
                    + "|" + text(row.itemView.findViewById(R.id.tvMobileNo)));
        }
        // Comparing the count with the set size also requires the asset's rows to be distinct: ten
        // rows with one duplicate give a set of nine, and the check fails.
        assertEquals(expected.size(), adapter.getItemCount());
        assertEquals(expected, shown);
    }

    /** Once the dashboard is closed its payments strip stops scrolling. */
    @Test
    public void closedDashboardStopsItsScrollLoop() {
        // setup followed by pause, stop and destroy walks the activity through its whole
        // lifecycle, as when the user leaves it.
        ActivityController<BlackDeshboardActivity> dashboard = Robolectric.buildActivity(BlackDeshboardActivity.class).setup();
        dashboard.pause().stop().destroy();
        AppRun.pass(Duration.ofMillis(1100));
        // The loop ran every 10 ms; other screens' work may still wait further ahead.
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // getNextScheduledTaskTime is zero when nothing is queued; otherwise the next task must
        // lie more than 100 ms ahead, e.g. at uptime 5000 it needs a time above 5100, which a live
        // 10 ms loop, due at about 5010, cannot meet.
        assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 100);
    }

    @Test
    public void profileShowsTheUserAndEditSavesTheName() throws Exception {
        // The birth date is seeded as day/month/year text, and the profile is expected to show it
        // unchanged.
        seed("name", "Asha Rao", "mobile", "9876543210", "email", "asha@example.com", "point", "320",
                "birthDate", "15/06/1990");
        BlackProfileActivity profile = start(BlackProfileActivity.class);
        assertEquals("Asha Rao", text(profile.findViewById(R.id.user_name)));
        assertEquals("9876543210", text(profile.findViewById(R.id.MobileNo)));
        assertEquals("asha@example.com", text(profile.findViewById(R.id.Emailid)));
        assertEquals("15/06/1990", text(profile.findViewById(R.id.BirthDate)));
        assertEquals("320", text(profile.findViewById(R.id.TotalBalance)));

        profile.findViewById(R.id.EditProfile).performClick();
        // The intent popped from the profile is handed to AppRun.launch, and the returned screen
        // is checked to be the editor.
        Activity edit = AppRun.launch(shadowOf(profile).getNextStartedActivity());
        assertEquals(BlackUserDetailChangeActivity.class, edit.getClass());
        assertEquals("Asha Rao", text(edit.findViewById(R.id.name)));
        type(edit, R.id.name, "Asha R. Menon");
        edit.findViewById(R.id.btnsave).performClick();
        assertEquals("Asha R. Menon", AppHelper.getName());
        // Saving changes only the name; the mobile number stays as it was seeded.
        assertEquals("9876543210", AppHelper.getMobile());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void historyShowsTotalsPerSourceAndOpensWithdraw() throws Exception {
        // Each source has its own temp key; the daily attendance field shows "Extratemp", so 45 is
        // expected there.
        seed("spintemp", "12", "scratchcardTemp", "7", "videotemp", "30", "Extratemp", "45");
        BlackViewHistoryActivity history = start(BlackViewHistoryActivity.class);
        assertEquals("12", text(history.findViewById(R.id.luckyspinpoint)));
        assertEquals("7", text(history.findViewById(R.id.scratchpoint)));
        assertEquals("30", text(history.findViewById(R.id.videopointss)));
        assertEquals("45", text(history.findViewById(R.id.dailyattendancepoint)));
        history.findViewById(R.id.withdraw).performClick();
        assertEquals(BlackWithdrawActivity.class, started(history));
    }

    @Test
    public void withdrawWithEnoughCoinsDeductsThePriceAfterTheForm() {
        seed("point", "16000", "tempPoint", "16000");
        BlackWithdrawActivity withdraw = start(BlackWithdrawActivity.class);
        // LL_100 is the 100 rupee option, and clicking it opens the payment form dialog.
        withdraw.findViewById(R.id.LL_100).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertNotNull("payment form", form.findViewById(R.id.get_payment));
        assertEquals("100 \u20B9", text(form.findViewById(R.id.amount)));
        ((EditText) form.findViewById(R.id.contact_number)).setText("9876543210");
        form.findViewById(R.id.get_payment).performClick();

        // After two seconds the balance is unchanged, so the deduction must happen between the
        // second and the third second.
        AppRun.pass(Duration.ofSeconds(2));
        assertEquals("16000", AppHelper.getPoint());
        AppRun.pass(Duration.ofSeconds(1));
        // 16000 minus the 15000 price of the 100 option leaves 1000, in both point and tempPoint.
        assertEquals("1000", AppHelper.getPoint());
        assertEquals("1000", AppHelper.getTempPoint());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("You are going to receive 100\u20B9 in 2 business days", text(done.findViewById(R.id.reward_text)));
    }

    @Test
    public void inviteSharesTheReferralCode() {
        seed("refCode", "AB12CD");
        BlackShareAppCoinActivity invite = start(BlackShareAppCoinActivity.class);
        assertEquals("AB12CD", text(invite.findViewById(R.id.refer_code)));
        invite.findViewById(R.id.share_app).performClick();
        Intent send = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The spaces on both sides make sure the code appears as its own word in the share text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" AB12CD "));
    }

    @Test
    public void demoTypeOpensTheDemoScreen() throws Exception {
        AppRun.server();
        // The value "0" for "ActivityType" in the "USER PREFS" store is what this test pairs with
        // DemoActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER PREFS", Context.MODE_PRIVATE)
                .edit().putString("ActivityType", "0").commit();
        AppRun.launchApp();
        AppRun.pass(Duration.ofSeconds(5));
        Activity next = AppRun.next();
        assertEquals(DemoActivity.class, next.getClass());
    }
}
