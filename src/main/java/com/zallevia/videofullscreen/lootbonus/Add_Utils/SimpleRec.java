/*
 * Broadcast receiver that credits install points. On each broadcast it finds the installed package
 * with the highest-sorting first-install time. If the record store returns a non-empty points
 * string for that package, it adds the points to point and tempPoint in UserData and removes the
 * record. Any exception is caught and printed, including ones from non-numeric stored values, and
 * writes already made stay in place.
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SimpleRec extends BroadcastReceiver {

    InstallRecordStore store;

    public SimpleRec() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        store = new InstallRecordStore(context);
        try {
            List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);

            Collections.sort(packageList, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo p1, PackageInfo p2) {
                    // Compares firstInstallTime as decimal strings, p2 before p1, for descending
                    // order. Timestamps of equal length sort the same as they would numerically.
                    return Long.toString(p2.firstInstallTime).compareTo(Long.toString(p1.firstInstallTime));
                }
            });
            // When the store holds no records there is nothing to credit.
            if (store.getRecordCount() == 0) {
                return;
            } else {
                if (!store.getInstallPoints(packageList.get(0).packageName).equals("")) {
                    String installPoints = store.getInstallPoints(packageList.get(0).packageName);
                    if (isPackageInstalled(packageList.get(0).packageName, context)) {
                        int temp = Integer.parseInt(AppHelper.getTempPoint()) + Integer.parseInt(installPoints);
                        AppHelper.putPref("point", String.valueOf(Integer.parseInt(AppHelper.getPoint()) + Integer.parseInt(installPoints)));
                        AppHelper.putPref("tempPoint", String.valueOf(temp));
                        // Removing the record after crediting stops the same package from being
                        // credited again on a later broadcast.
                        store.removeInstallRecord(packageList.get(0).packageName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the package manager can look the package up. Any lookup failure returns
     * false.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
