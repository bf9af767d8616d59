/*
 * Delayed step of the withdraw flow: closes the progress dialog, then calls showSuccessDialog with
 * the listener's currency flag, which deducts the coins and shows the confirmation.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.ProgressDialog;

class DismissAndSubmitRunnable implements Runnable {

    final WithdrawClickListener listener;
    final ProgressDialog progressDialog;
    DismissAndSubmitRunnable(WithdrawClickListener withdrawClickListener, ProgressDialog progress) {
        listener =withdrawClickListener;
        progressDialog=progress;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
        listener.withdrawActivity.showSuccessDialog(listener.isDollar);
    }
}
