/*
 * Robolectric tests of the reward games. Each test opens its screen with launch, acts on views or
 * dialogs, and lets looper time pass for animations and timers. It then reads the results back
 * from the "UserData" preferences, where counts and the balance are stored as strings. user resets
 * those preferences to a balance of 100 before every test, so each payout is checked as 100 plus
 * the reward. Dialog text is found through dialogView, and the sector and date helpers mirror the
 * app's own arithmetic so expected values can be computed.
 */
package com.zallevia.videofullscreen.lootbonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zallevia.videofullscreen.lootbonus.Activity.BlackDailyCheckInActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackGetExtraCoinActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackScratchCardActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackSlotMachineActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackSpinWheelActivity;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.WheelSlot.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The reward games: daily check-in, spin wheel, scratch card, slot machine and extra
 * coins, each played from its screen, then the rules each rests on (streak, sectors, timers,
 * payouts, refills and the 120-minute wait).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesJobsTest {

    @Before
    public void user() {
        // The raw sounds are silent placeholders: let Robolectric's player accept them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Clearing and then committing synchronously removes streaks, timers and counts left by an
        // earlier test; tempPoint starts at 0.
        prefs().edit().clear().putString("point", "100").putString("tempPoint", "0").commit();
    }

    @Test
    public void dailyCheckInPaysTheFirstOpenDay() throws Exception {
        Activity screen = open(BlackDailyCheckInActivity.class);
        // A fresh streak enables only day 1.
        assertFalse(screen.findViewById(R.id.tvDay2).isEnabled());
        View day1 = screen.findViewById(R.id.tvDay1);
        day1.performClick();
        // Day 1 pays 10 on top of the 100 set in user.
        assertEquals("110", get("point"));
        assertTrue(prefs().getBoolean("day1", false));
        // The date is stored in the dd-MMM-yyyy form that date builds, and date(0) is today.
        assertEquals(date(0), get("checkInDate"));
        assertFalse(day1.isEnabled());
        assertEquals("You got 10 points! Press Ok.", dialogText(R.id.tvDescription));
    }

    @Test
    public void streakOpensTheNextDayTomorrowPaying10To40() throws Exception {
        for (int day = 1; day <= 7; day++) {
            // Each pass sets the last check-in to yesterday, marks days 1 to day-1 as done and
            // sets the balance to 0, so the balance afterwards is exactly that day's pay.
            SharedPreferences.Editor edit = prefs().edit().putString("point", "0").putString("checkInDate", date(-1));
            for (int done = 1; done < day; done++) {
                edit.putBoolean("day" + done, true);
            }
            edit.commit();
            Activity screen = open(BlackDailyCheckInActivity.class);
            for (int other = 1; other <= 7; other++) {
                // Only the day after the last completed one is enabled.
                assertEquals("day " + day + ": tvDay" + other, other == day, dayView(screen, other).isEnabled());
            }
            dayView(screen, day).performClick();
            // Pay grows by 5 a day: day 1 gives 10, day 4 gives 25 and day 7 gives 40.
            assertEquals(String.valueOf(5 + 5 * day), get("point"));
        }
        // Once day 7 has been claimed today, reopening the screen enables no day at all.
        Activity again = open(BlackDailyCheckInActivity.class);
        for (int day = 1; day <= 7; day++) {
            assertFalse(dayView(again, day).isEnabled());
        }
    }

    @Test
    public void streakRestartsAfterAMissedDayOrAfterDay7() throws Exception {
        for (int last : new int[] {3, 7}) {
            // Day 3 completed two days ago means a missed day, and day 7 completed yesterday means
            // the week is over. Either way, opening the screen removes the completed days, so day
            // 1 is enabled and the day after last (day 4, or day 2 after a full week) stays shut.
            SharedPreferences.Editor edit = prefs().edit().putString("checkInDate", date(last == 7 ? -1 : -2));
            for (int done = 1; done <= last; done++) {
                edit.putBoolean("day" + done, true);
            }
            edit.commit();
            Activity screen = open(BlackDailyCheckInActivity.class);
            assertFalse(prefs().contains("day" + last));
            assertTrue(dayView(screen, 1).isEnabled());
            assertFalse(dayView(screen, last + 1 > 7 ? 2 : last + 1).isEnabled());
        }
    }

    @Test
    public void spinPaysItsSectorThenWaits30Seconds() throws Exception {
        set("spin", "5", "spinCount", "0", "scratchBySpin", "3", "spintemp", "0");
        BlackSpinWheelActivity screen = open(BlackSpinWheelActivity.class);
        TextView time = screen.findViewById(R.id.tvTime);
        screen.findViewById(R.id.imgSpinButton).performClick();
        // Eight seconds let the spin animation end and the payout run.
        AppRun.pass(Duration.ofSeconds(8));
        // targetRotation is the screen's final rotation, and the pointer sits at 360 minus its
        // remainder. For example, 725 leaves 5, so the pointer reads 355 and sector gives (355 +
        // 15) / 30 % 12 + 1 = 1.
        int won = sector(360 - screen.targetRotation % 360);
        assertEquals(String.valueOf(100 + won), get("point"));
        assertEquals(String.valueOf(won), get("spintemp"));
        // One spin takes spin from 5 to 4, raises spinCount to 1 and lowers scratchBySpin from 3
        // to 2.
        assertEquals("4", get("spin"));
        assertEquals("1", get("spinCount"));
        assertEquals("2", get("scratchBySpin"));
        assertEquals("You won " + won + " points!", dialogText(R.id.tvDescription));
        assertNotEquals("Time Left: 00", time.getText().toString());
        // A click within the 30-second wait only shows the wait message and spends no spin.
        screen.findViewById(R.id.imgSpinButton).performClick();
        assertEquals("Please wait until 30 seconds to finish.", dialogText(R.id.tvDescription));
        AppRun.pass(Duration.ofSeconds(30));
        assertEquals("4", get("spin"));
        assertEquals("Time Left: 00", time.getText().toString());
    }

    @Test
    public void everyStopAngleScoresItsSector1To12() throws Exception {
        BlackSpinWheelActivity screen = open(BlackSpinWheelActivity.class);
        for (int angle = 1; angle <= 360; angle++) {
            // Checks the app's lookup against the helper for every whole angle, 360 included.
            String code = screen.getSectorCode(angle);
            // The spin scores a stop that no sector code covers as 1.
            assertEquals("angle " + angle, sector(angle), code == null ? 1 : Integer.parseInt(code));
        }
    }

    @Test
    public void outOfSpinsWatchRefillsThree() throws Exception {
        set("spin", "0", "spinCount", "5");
        BlackSpinWheelActivity screen = open(BlackSpinWheelActivity.class);
        screen.findViewById(R.id.imgSpinButton).performClick();
        // With no spins left, the click spends nothing and offers Watch instead.
        assertEquals("0", get("spin"));
        dialogView(R.id.btnWatch).performClick();
        AppRun.pass(Duration.ofSeconds(1));
        // One second after Watch, spin is set to 3 and spinCount is set to 3 as well, rather than
        // added to the previous 5.
        assertEquals("3", get("spin"));
        assertEquals("3", get("spinCount"));
        assertEquals("Spin Left: 3", ((TextView) screen.findViewById(R.id.tvSpin)).getText().toString());
    }

    @Test
    public void scratchingPastAFifthPaysTheCard() throws Exception {
        set("scratch", "5", "scratchCount", "0", "scratchcardTemp", "0");
        Activity screen = open(BlackScratchCardActivity.class);
        View card = screen.findViewById(R.id.scratchCard);
        // The full zigzag scratches well past a fifth of the card, and the payout dialog follows.
        scratch(screen, card, true);
        // Stripping every non-digit leaves just the number in the message.
        int won = Integer.parseInt(dialogText(R.id.tvDescription).replaceAll("\\D", ""));
        assertTrue(won >= 1 && won <= 20);
        assertEquals(String.valueOf(100 + won), get("point"));
        assertEquals(String.valueOf(won), get("scratchcardTemp"));
        assertEquals("4", get("scratch"));
        assertEquals("1", get("scratchCount"));
        // The card hides after paying and comes back once the 30-second timer, given 31 seconds
        // here, runs out.
        assertEquals(View.GONE, card.getVisibility());
        AppRun.pass(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Time Left: 00", ((TextView) screen.findViewById(R.id.tvTimeScratch)).getText().toString());
    }

    /** A small scratch pays nothing; after the last scratch the card stays away until Watch. */
    @Test
    public void lastScratchKeepsTheCardAwayUntilWatch() throws Exception {
        set("scratch", "1", "scratchCount", "4", "scratchcardTemp", "0");
        Activity screen = open(BlackScratchCardActivity.class);
        View card = screen.findViewById(R.id.scratchCard);
        // A single short stroke across a third of the top edge stays under the threshold, so
        // nothing is paid and the card remains.
        scratch(screen, card, false);
        assertEquals("100", get("point"));
        assertEquals(View.VISIBLE, card.getVisibility());
        // This full scratch uses the last card: scratch drops to 0 and scratchCount reaches 5.
        scratch(screen, card, true);
        assertEquals("0", get("scratch"));
        AppRun.pass(Duration.ofSeconds(31));
        assertEquals(View.GONE, card.getVisibility());
        // Scratching where the hidden card used to be changes nothing.
        scratch(screen, card, true);
        assertEquals("0", get("scratch"));
        assertEquals("5", get("scratchCount"));
        View watch = screen.findViewById(R.id.btnWatch);
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        AppRun.pass(Duration.ofSeconds(1));
        // After Watch and one second of looper time, the screen grants 2 scratches and shows the
        // card again.
        assertEquals("2", get("scratch"));
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    @Test
    public void slotSpinPaysWhatTheReelsShow() throws Exception {
        set("slot", "5", "slotCount", "0");
        BlackSlotMachineActivity screen = open(BlackSlotMachineActivity.class);
        View spin = screen.findViewById(R.id.btnSpin);
        spin.performClick();
        // The spin button stays disabled until the reels stop, and is enabled again afterwards.
        assertFalse(spin.isEnabled());
        AppRun.pass(Duration.ofSeconds(8));
        int a = reel(screen, R.id.wheelView1).getCurrentItem();
        int b = reel(screen, R.id.wheelView2).getCurrentItem();
        int c = reel(screen, R.id.wheelView3).getCurrentItem();
        // Three equal stops pay 10, any pair pays 5, and three different stops pay 0.
        int pay = a == b && b == c ? 10 : a == b || a == c || b == c ? 5 : 0;
        assertEquals(String.valueOf(100 + pay), get("point"));
        assertEquals("4", get("slot"));
        assertEquals("1", get("slotCount"));
        assertTrue(spin.isEnabled());
        assertEquals(pay == 0 ? "Better luck next time!" : "You got " + pay + " points!", dialogText(R.id.tvDescription));
    }

    @Test
    public void slotPaysTenForThreeFiveForAPairNothingElse() throws Exception {
        set("slot", "5", "slotCount", "0");
        BlackSlotMachineActivity screen = open(BlackSlotMachineActivity.class);
        // Each row gives the stops of reels 1 to 3; the balance builds up as 100 + 10, then + 5, +
        // 5 and + 0.
        int[][] stops = {{1, 1, 1}, {2, 0, 2}, {4, 3, 3}, {0, 1, 2}};
        int[] point = {110, 115, 120, 120};
        for (int i = 0; i < stops.length; i++) {
            screen.findViewById(R.id.btnSpin).performClick();
            int[] ids = {R.id.wheelView1, R.id.wheelView2, R.id.wheelView3};
            for (int r = 0; r < 3; r++) {
                WheelView wheel = reel(screen, ids[r]);
                // After the click starts its own spin, each reel is scrolled by the distance from
                // its current item to the chosen stop, less 300 items, over 7000 ms, so this
                // scroll decides where the reel stops.
                wheel.scroll(stops[i][r] - wheel.getCurrentItem() - 300, 7000);
            }
            // 38 seconds leave room for the long scroll and for the payout that follows it.
            AppRun.pass(Duration.ofSeconds(38));
            assertEquals("spin " + i, String.valueOf(point[i]), get("point"));
        }
        // Four spins take slot from 5 to 1 and slotCount to 4.
        assertEquals("1", get("slot"));
        assertEquals("4", get("slotCount"));
    }

    @Test
    public void threeCardsCreditTheCoinsTheyShow() throws Exception {
        set("Extratemp", "0");
        Activity screen = open(BlackGetExtraCoinActivity.class);
        int[] cards = {R.id.img_rotate, R.id.img_rotate4, R.id.img_rotate2};
        int[] texts = {R.id.txt_rotate, R.id.txt_rotate4, R.id.txt_rotate2};
        int sum = 0;
        for (int i = 0; i < 3; i++) {
            screen.findViewById(cards[i]).performClick();
            // Each opened card shows its coins as "N coins", with N between 5 and 50.
            int coins = Integer.parseInt(((TextView) screen.findViewById(texts[i])).getText().toString().replace(" coins", ""));
            assertTrue(coins >= 5 && coins <= 50);
            sum += coins;
        }
        // The one second lets the flips settle before the fourth click.
        AppRun.pass(Duration.ofSeconds(1));
        // The fourth card does not open; instead the screen shows the total of the three cards and
        // records the time of the round in get_extra_time.
        screen.findViewById(R.id.img_rotate5).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.txt_rotate5).getVisibility());
        assertEquals("You have earned " + sum + " Coins", dialogText(R.id.reward_text));
        assertEquals(String.valueOf(100 + sum), get("point"));
        assertEquals(String.valueOf(sum), get("Extratemp"));
        assertTrue(new Date().getTime() - prefs().getLong("get_extra_time", 0) < 60000);
    }

    @Test
    public void extraCoinsWait120Minutes() throws Exception {
        set("Extratemp", "0");
        long now = new Date().getTime();
        // A round 119 minutes ago leaves one minute of the 120-minute wait, so the screen opens
        // with the Sorry dialog.
        prefs().edit().putLong("get_extra_time", now - TimeUnit.MINUTES.toMillis(119)).commit();
        open(BlackGetExtraCoinActivity.class);
        assertEquals("Sorry", dialogText(R.id.dialog_title));
        AppRun.pass(Duration.ofSeconds(2));
        // After two seconds, the countdown shows 0:0: followed by a seconds count in the fifties.
        assertTrue(dialogText(R.id.reward_text).matches("0:0:5\\d"));
        assertEquals("100", get("point"));

        // Clearing the shown dialogs keeps the earlier Sorry dialog from answering the next
        // lookup.
        ShadowDialog.reset();
        prefs().edit().putLong("get_extra_time", now - TimeUnit.MINUTES.toMillis(121)).commit();
        Activity screen = open(BlackGetExtraCoinActivity.class);
        // Once the wait is over, no Sorry dialog appears and a card opens on click.
        assertNull(dialogView(R.id.dialog_title));
        screen.findViewById(R.id.img_rotate3).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_rotate3).getVisibility());
    }

    /** The card shows the reward it pays, not the balance. */
    @Test
    public void scratchCardShowsTheRewardItPays() throws Exception {
        set("scratch", "5", "scratchCount", "0", "scratchcardTemp", "0");
        Activity screen = open(BlackScratchCardActivity.class);
        // The digits on the card, read before scratching, must equal the amount added.
        String shown = ((TextView) screen.findViewById(R.id.tvPoints)).getText().toString();
        scratch(screen, screen.findViewById(R.id.scratchCard), true);
        assertEquals(100 + Integer.parseInt(shown.replaceAll("\\D", "")), Integer.parseInt(get("point")));
    }

    /** Closing the wait dialog leaves the cards shut until the wait is over. */
    @Test
    public void extraCoinCardsStayShutDuringTheWait() throws Exception {
        long stamp = new Date().getTime() - TimeUnit.MINUTES.toMillis(10);
        prefs().edit().putLong("get_extra_time", stamp).commit();
        Activity screen = open(BlackGetExtraCoinActivity.class);
        // Dismissing the wait dialog does not reopen the round: the clicks pay nothing and the
        // stored time stays the same.
        dialogView(R.id.dialog_btn).performClick();
        for (int card : new int[] {R.id.img_rotate, R.id.img_rotate1, R.id.img_rotate2}) {
            screen.findViewById(card).performClick();
        }
        assertEquals("100", get("point"));
        assertEquals(stamp, prefs().getLong("get_extra_time", 0));
    }

    private static SharedPreferences prefs() {
        // The same preferences file that the game screens read and write through AppHelper.
        return AppHelper.openPrefs("UserData");
    }

    private static String get(String key) {
        // Null means the key was never written.
        return prefs().getString(key, null);
    }

    private static void set(String... keysAndValues) {
        SharedPreferences.Editor edit = prefs().edit();
        // Arguments come in key and value pairs, so an odd count runs past the end of the array;
        // every value is stored as a string.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            edit.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        edit.commit();
    }

    private static <T extends Activity> T open(Class<T> type) throws Exception {
        return type.cast(AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /** The date the check-in stores, days from today. */
    private static String date(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // The pattern uses the default locale's month abbreviation, the same string the check-in
        // screen stores.
        return new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime());
    }

    /** Coins of the wheel sector under the pointer at this angle: 1 around 0°, 2 from 15°, … 12. */
    private static int sector(int angle) {
        // Each sector spans 30 degrees centred on a multiple of 30. For example, 0 to 14 gives 1,
        // 15 to 44 gives 2, 100 gives 115 / 30 % 12 + 1 = 4, and 345 to 360 wraps back to 1
        // through the modulo.
        return (angle + 15) / 30 % 12 + 1;
    }

    private static View dayView(Activity screen, int day) {
        // Looks up tvDay1 to tvDay7 by name, so the day number can be a loop variable.
        return screen.findViewById(screen.getResources().getIdentifier("tvDay" + day, "id", screen.getPackageName()));
    }

    private static WheelView reel(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** A view of the newest showing dialog that has it (ad dialogs may show on top). */
    private static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dismissed dialogs, so an older dialog with the same id
        // never answers; the result is null when no showing dialog has the view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    /** Drags a finger over the card as the window delivers it: a zigzag over all of it, or one short stroke. */
    private static void scratch(Activity screen, View card, boolean all) {
        // Window coordinates are needed because the events go to the decor view, which routes them
        // down to the card like real touches.
        int[] at = new int[2];
        card.getLocationInWindow(at);
        View root = screen.getWindow().getDecorView();
        touch(root, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2);
        if (all) {
            // Rows 20 pixels apart, each running to the right edge at y and back to the left edge
            // 10 pixels lower, cover the card two pixels in from its edges.
            for (int y = 2; y < card.getHeight(); y += 20) {
                touch(root, MotionEvent.ACTION_MOVE, at[0] + card.getWidth() - 2, at[1] + y);
                touch(root, MotionEvent.ACTION_MOVE, at[0] + 2, at[1] + y + 10);
            }
        } else {
            touch(root, MotionEvent.ACTION_MOVE, at[0] + card.getWidth() / 3, at[1] + 2);
        }
        touch(root, MotionEvent.ACTION_UP, at[0] + 2, at[1] + card.getHeight() - 2);
    }

    private static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets a fresh down time and event time that are the same; recycling returns
        // the event to the pool once the view tree has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
