/*
 * Handles a tap on a video notification. It closes the notification shade, looks up the local file
 * for the serialized ModelVideo and opens it in an external viewer through a FileProvider content
 * URI, then cancels the notification with the given id. Action 6 opens the file as audio and any
 * other action opens it as mp4 video. When no file is found, nothing is opened and the
 * notification stays.
 */
package com.zallevia.videofullscreen.lootbonus.notification;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.ModelVideo;

import java.io.File;

public class VideoOpenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ModelVideo modelVideo = (ModelVideo) intent.getSerializableExtra("model_video");
        // When the extras are absent, the id and action both default to 0, so the file opens as
        // video.
        int id = intent.getIntExtra("id", 0);
        int action = intent.getIntExtra("action", 0);
        File file = VideoFiles.getVideoFile(modelVideo);
        if (file != null) {
            // The authority must match a provider declared in the manifest whose paths cover this
            // file, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, "com.zallevia.videofullscreen.lootbonus.provider", file);
            if (action == 6) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setDataAndType(uri, "audio/*");
                // Lets the receiving app read the content URI, which it otherwise could not open.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Needed because a receiver's context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setDataAndType(uri, "video/mp4");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id); //It dismisses the messege after it is clicked
        }
    }
}
