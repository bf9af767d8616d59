/*
 * Static holder for the pager's list and start index, together with the file helpers for
 * downloads: where a video's file lives, creating its folder, and sending a finished file to
 * another app.
 */
package com.zallevia.videofullscreen.lootbonus.notification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.Toast;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.DownloadConstants;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.ModelVideo;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared state of the flip-video pager and the files its downloads write.
 */
public class VideoFiles {

    /**
     * The list the main screen hands to the pager; the pager indexes this same object.
     */
    public static ArrayList<ModelVideo> videoList = new ArrayList<>();
    /**
     * The position in videoList where the pager opens; nothing here checks it against the list
     * size.
     */
    public static int startPosition;

    /**
     * The download folder: Downloads/FOLDER_NAME, the same folder the player saves to and
     * My Videos scans.
     */
    private static File getFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), DownloadConstants.FOLDER_NAME);
    }

    /**
     * The folder plus the last segment of the video URL, e.g. ".../media/clip1.mp4" gives
     * "clip1.mp4". Null when there is no video URL.
     */
    public static File getVideoFile(ModelVideo video) {
        if (video == null || video.getVideo() == null) {
            return null;
        }
        String url = video.getVideo();
        // Everything after the last '/' is kept, so a query string stays in the name, and two URLs
        // with the same last segment map to one file; a URL with no '/' uses the whole string,
        // because lastIndexOf returns -1 and adding 1 gives 0.
        return new File(getFolder(), url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * The theme's borderless ripple, used behind the pager's round icon buttons.
     */
    public static int getButtonBackground(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
        // Zero when the theme does not resolve the attribute to a resource.
        return value.resourceId;
    }

    public static void prepareDownload(Context context) {
        File folder = getFolder();
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders, so a fresh device gets the whole
            // path.
            folder.mkdirs();
        }
    }

    /**
     * Code 0 (the download button) shares nothing; 1 WhatsApp, 2 Instagram, 3 Facebook; any other
     * code (6) opens the plain chooser. The caller resets the StrictMode VmPolicy, so a file://
     * Uri is shared.
     */
    public static void shareDownloadedVideo(Context context, int code, ModelVideo video) {
        if (code == 0) {
            return;
        }
        // Null only when the video or its URL is null, and then nothing is shared.
        File file = getVideoFile(video);
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (code == 1) {
            intent.setPackage("com.whatsapp");
        } else if (code == 2) {
            intent.setPackage("com.instagram.android");
        } else if (code == 3) {
            intent.setPackage("com.facebook.katana");
        } else {
            // The chooser wraps the send intent, so the flag below and startActivity apply to the
            // chooser.
            intent = Intent.createChooser(intent, "Share video");
        }
        // Needed when the context is not an activity, as when DownloadManager passes the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "App not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
