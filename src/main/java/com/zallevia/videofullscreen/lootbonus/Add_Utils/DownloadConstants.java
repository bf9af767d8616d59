/*
 * Keeps static state shared by the download and offer screens, plus helpers that act on it.
 * scanFiles appends the .mp4 paths of one folder to videos. startDownload sends the user to a
 * package's store page. DownloadTask writes the offer into InstallRecordStore on a background
 * thread. The lists are plain static ArrayLists and nothing here locks them.
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.zallevia.videofullscreen.lootbonus.model.AppData;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared state of the downloads and "Install & Earn" screens.
 */
public class DownloadConstants {

    /**
     * Name of the download folder under the public Downloads directory.
     */
    public static String FOLDER_NAME = "VideoStatus";
    /**
     * The same folder, relative to the external storage root.
     */
    public static String folder = Environment.DIRECTORY_DOWNLOADS + "/" + FOLDER_NAME;

    /**
     * Absolute paths of the downloaded videos, filled by scanFiles.
     */
    public static ArrayList<String> videos = new ArrayList<>();

    public static ArrayList<AppData> appList = new ArrayList<>();

    /**
     * Adds the .mp4 files of dir to videos. A missing dir adds nothing.
     */
    public static void scanFiles(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read, not only when it
        // is absent.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Only direct children are read and nothing is cleared first, so scanning the same folder
        // twice lists each file twice.
        for (File file : files) {
            // Lower-casing first lets CLIP.MP4 match as well as clip.mp4.
            if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                videos.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Opens the store page of the package.
     */
    public static void startDownload(Activity activity, String packageName) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        Intent go = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store page from the back stack once the user leaves it. The
        // document flags open it in a task of its own.
        go.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(go);
        } catch (ActivityNotFoundException ex) {
            // The retry drops the flags. If it also finds no handler, its exception reaches the
            // caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Records the offer in InstallRecordStore, so SimpleRec pays its points once the package is
     * installed.
     */
    public static class DownloadTask extends AsyncTask<Void, Void, Void> {
        String installAmount;
        String packageName;
        Activity activity;

        public DownloadTask(String installAmount, String packageName, Activity activity) {
            this.installAmount = installAmount;
            this.packageName = packageName;
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The database write runs on the background thread, and each run opens its own helper.
            new InstallRecordStore(activity).addInstallRecord(packageName, installAmount);
            return null;
        }
    }
}
