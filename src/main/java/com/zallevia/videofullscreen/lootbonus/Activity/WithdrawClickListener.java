/*
 * Click handler for the payment form's button: it checks that the contact number is filled, then
 * closes the form, shows a "Please Wait" progress dialog and schedules DismissAndSubmitRunnable to
 * run 3 seconds later.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class WithdrawClickListener implements View.OnClickListener{

    final BlackWithdrawActivity withdrawActivity;
    final Boolean isDollar;
    WithdrawClickListener(BlackWithdrawActivity withdrawActivity, Boolean dollar) {
        this.withdrawActivity =withdrawActivity;
        this.isDollar=dollar;
    }

    @Override
    public void onClick(View view) {
        // An empty contact number keeps the form open; no other field is checked.
        if(withdrawActivity.contactNumberInput.getText().toString().equals("") || withdrawActivity.contactNumberInput.getText().toString().equals(null)) {
            // display a Toast msg
            Toast.makeText(withdrawActivity, "Please enter the contact number", Toast.LENGTH_SHORT).show();
        } else {
            withdrawActivity.dialog.dismiss();
            ProgressDialog progressDialog = new ProgressDialog(withdrawActivity);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            // A Handler created here posts to the thread handling the click, the main thread, so
            // the delayed step can touch views.
            final Handler handler = new Handler();
            handler.postDelayed(new DismissAndSubmitRunnable(this, progressDialog), 3000L);
        }
    }
}
