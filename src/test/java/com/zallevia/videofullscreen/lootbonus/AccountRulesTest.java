/*
 * Robolectric tests of the registration form and the withdraw screen, driven through their views
 * with helpers shared from AccountJobsTest. Every refusal case in the registration test is checked
 * for the same outcome through assertRefused: an error mark on the field, no activity started, and
 * no "register" entry in the "testapp" preferences. Between cases, fill restores a valid form so
 * that only one field is wrong at a time. The withdraw test seeds the point balance just below the
 * price and then at it, and reads the dialogs that the tile click shows.
 */
package com.zallevia.videofullscreen.lootbonus;

import static com.zallevia.videofullscreen.lootbonus.AccountJobsTest.pickBirthDate;
import static com.zallevia.videofullscreen.lootbonus.AccountJobsTest.seed;
import static com.zallevia.videofullscreen.lootbonus.AccountJobsTest.start;
import static com.zallevia.videofullscreen.lootbonus.AccountJobsTest.started;
import static com.zallevia.videofullscreen.lootbonus.AccountJobsTest.text;
import static com.zallevia.videofullscreen.lootbonus.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.zallevia.videofullscreen.lootbonus.Activity.BlackHomeActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackWithdrawActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.GoogleLoginActivity;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** Rules of registration (form checks, referral bonus) and withdraw (balance check, contact number). */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void noUser() {
        // Runs before every test, so each one starts from the host state that
        // AccountJobsTest.freshHost sets up rather than from whatever an earlier test left behind.
        AccountJobsTest.freshHost();
    }

    @Test
    public void eachFormErrorLeavesTheUserUnregisteredAndAReferralGives130() throws Exception {
        GoogleLoginActivity form = start(GoogleLoginActivity.class);
        LocalDate minor = LocalDate.now().minusYears(17);
        // LocalDate months run from 1 to 12, so one is taken off to pass the zero-based month
        // these picker arguments use.
        pickBirthDate(form, minor.getYear(), minor.getMonthValue() - 1, minor.getDayOfMonth());
        assertEquals("Only 18+ user allowed!", ShadowToast.getTextOfLatestToast());
        // The refused date is cleared from the field, so the form then lacks a birth date and the
        // next assertRefused expects the mark on etBirthDate.
        assertEquals("", text(form.findViewById(R.id.etBirthDate)));
        fill(form);
        assertRefused(form, R.id.etBirthDate);

        // An adult date is set once before the loop; fill never touches the birth date, so each
        // later case differs from a valid form only in the field the loop overwrites.
        pickBirthDate(form, 1990, 5, 15);
        int[] fields = {R.id.user_name, R.id.phone_number, R.id.email, R.id.pass_word, R.id.confirm_pass_word};
        String[] wrong = {"Ann", "987654321", "", "secret1", "secret124"};
        // Each pass types one wrong value over an otherwise valid form: a short name, a nine-digit
        // phone number, an empty email, a password that differs from the confirmation fill typed,
        // and then a confirmation that differs from the password.
        for (int i = 0; i < fields.length; i++) {
            fill(form);
            type(form, fields[i], wrong[i]);
            assertRefused(form, fields[i]);
        }

        fill(form);
        type(form, R.id.referal_code, "QX42ZP");
        form.findViewById(R.id.register).performClick();
        // With every field valid plus a referral code, the click goes straight to
        // BlackHomeActivity, and the balance read back through AppHelper is 130.
        assertEquals(BlackHomeActivity.class, started(form));
        assertEquals("130", AppHelper.getPoint());
    }

    @Test
    public void withdrawNeedsTheFullPriceAndAContactNumber() {
        // seed writes the balance as a string; 14999 is one below the 15000 at which the tile
        // opens the payment form further down.
        seed("point", "14999");
        BlackWithdrawActivity withdraw = start(BlackWithdrawActivity.class);
        withdraw.findViewById(R.id.LL_100).performClick();
        Dialog sorry = ShadowDialog.getLatestDialog();
        assertEquals("Sorry", text(sorry.findViewById(R.id.dialog_title)));
        assertEquals("You have not enough coins", text(sorry.findViewById(R.id.reward_text)));
        // Closing the Sorry dialog before the second click keeps getLatestDialog pointing at the
        // form that the next click opens.
        sorry.findViewById(R.id.dialog_btn).performClick();

        seed("point", "15000");
        withdraw.findViewById(R.id.LL_100).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.get_payment).performClick();
        assertEquals("Please enter the contact number", ShadowToast.getTextOfLatestToast());
        // Four seconds of looper time let any delayed work from the click run, which shows that
        // the form stays open and nothing is deducted without a number.
        AppRun.pass(Duration.ofSeconds(4));
        assertTrue(form.isShowing());
        assertEquals("15000", AppHelper.getPoint());
    }

    /** A valid form apart from the birth date, with no error marks. */
    private static void fill(GoogleLoginActivity form) {
        // Every field is typed again, even one that already held the right value, because the loop
        // overwrote one of them in the previous case.
        type(form, R.id.user_name, "Asha Rao");
        type(form, R.id.phone_number, "9876543210");
        type(form, R.id.email, "asha@example.com");
        type(form, R.id.pass_word, "secret123");
        type(form, R.id.confirm_pass_word, "secret123");
        // Error marks must be cleared, because a mark left over from the previous refusal would
        // satisfy assertNotNull in the next one.
        for (int id : new int[] {R.id.user_name, R.id.phone_number, R.id.email, R.id.etBirthDate, R.id.pass_word, R.id.confirm_pass_word}) {
            ((EditText) form.findViewById(id)).setError(null);
        }
    }

    /** Register marks the field and neither opens Home nor records the user as registered. */
    private static void assertRefused(GoogleLoginActivity form, int field) throws Exception {
        form.findViewById(R.id.register).performClick();
        // The field's resource entry name is the message of every assertion below, so a failure
        // names the field that was not refused.
        String name = form.getResources().getResourceEntryName(field);
        assertNotNull(name, ((EditText) form.findViewById(field)).getError());
        assertNull(name, started(form));
        // The "nil" default differs from any stored value, so this passes only while the
        // "register" key is absent or happens to hold that same default.
        assertEquals(name, "nil", form.getSharedPreferences("testapp", Context.MODE_PRIVATE).getString("register", "nil"));
    }
}
