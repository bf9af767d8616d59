/*
 * Downloads a ModelVideo's file over HTTP into the path VideoFiles gives it, on a new thread per
 * video. While the download runs, a static map keyed by the video id text marks it as active. The
 * worker thread only copies bytes and checks the cancelled flag; everything user-visible
 * (progress, completion, the database record, sharing and the notification) is posted to the main
 * looper. Only cancel and finish remove an entry, so a failed or finished download can be started
 * again.
 */
package com.zallevia.videofullscreen.lootbonus.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.MainAppController;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.ModelVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads videos into VideoFiles' folder, one background thread per video, keyed by the video
 * id while it runs. Progress and completion reach the task's Listener on the main thread.
 */
public class DownloadManager {

    private static final String CHANNEL_ID = "video_downloads";

    /**
     * A concurrent map, so it can be read from any thread; an entry lives from startDownload until
     * cancel or finish removes it.
     */
    private static final Map<String, Task> downloads = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread, where listeners
     * may touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One listener serves all downloads; setting a new one replaces the old one, and null turns
     * the notice off.
     */
    private static VideoSelectListener videoSelectListener;

    public interface VideoSelectListener {
        void onVideoSelected(ModelVideo video);
    }

    public static boolean isDownloading(String id) {
        return downloads.containsKey(id);
    }

    /**
     * Stops the download and deletes its partial file.
     */
    public static void cancel(String id) {
        // Removing the entry first makes isDownloading false at once, so the same video can be
        // restarted; the worker stops at its next loop check and never reaches finish.
        Task task = downloads.remove(id);
        if (task != null) {
            task.cancelled = true;
            File file = VideoFiles.getVideoFile(task.video);
            if (file != null && file.exists()) file.delete();
        }
    }

    public static Map<String, Task> getDownloads() {
        return downloads;
    }

    public static Task getTask(String id) {
        return downloads.get(id);
    }

    public static void setVideoSelectListener(VideoSelectListener listener) {
        videoSelectListener = listener;
    }

    /**
     * Starts the download and tells the registered VideoSelectListener, which attaches the
     * progress listener. When it finishes the video is recorded as downloaded, shared with code
     * (unless 0) and a notification opens it.
     */
    public static void startDownload(ModelVideo video, int code, FavoriteStore favorites) {
        String id = String.valueOf(video.getId());
        // A second request for a video that is already running is dropped, even if it has a
        // different share code.
        if (downloads.containsKey(id)) {
            return;
        }
        Task task = new Task(video, code, favorites);
        // The task is put into the map before start, so a cancel that arrives right after
        // startDownload already finds it.
        downloads.put(id, task);
        task.start();
        // If startDownload runs on the main thread, the progress listener attached here is in
        // place before any posted progress runs, because that progress waits behind the current
        // main-thread work.
        if (videoSelectListener != null) {
            videoSelectListener.onVideoSelected(video);
        }
    }

    private static void showNotification(Context context, ModelVideo video) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The video id doubles as the notification id and the PendingIntent request code, so each
        // video gets its own notification, and FLAG_UPDATE_CURRENT refreshes the extras when the
        // same video completes again.
        int notificationId = video.getId();
        Intent intent = new Intent(context, VideoOpenReceiver.class);
        intent.putExtra("model_video", video);
        intent.putExtra("id", notificationId);
        // 0 opens the file as video (6 would open it as audio).
        intent.putExtra("action", 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.noti_icon_small)
                .setContentTitle(video.getName())
                .setContentText("Download complete")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }

    public static class Task {
        final ModelVideo video;
        final int code;
        final FavoriteStore favorites;
        /**
         * cancel writes this flag on one thread and the worker's loop reads it on another;
         * volatile makes sure the worker sees the change.
         */
        volatile boolean cancelled;
        private Listener listener;

        Task(ModelVideo video, int code, FavoriteStore favorites) {
            this.video = video;
            this.code = code;
            this.favorites = favorites;
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        void start() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }).start();
        }

        private void download() {
            File file = VideoFiles.getVideoFile(video);
            HttpURLConnection connection = null;
            boolean done = false;
            try {
                connection = (HttpURLConnection) new URL(video.getVideo()).openConnection();
                // Any status outside 200 to 299, e.g. 404 where 404/100 is 4, is thrown as an
                // IOException and ends as a failed download.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // This is -1 when the server sends no length, and then no progress is posted at
                // all.
                int total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int lastPercent = -1;
                    int n;
                    // cancelled is tested before every read, so a cancel stops the copy within one
                    // 8 KB buffer.
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0) {
                            // With total 2,000,000 and read 500,000 this gives 25; read is a long,
                            // so read * 100 cannot overflow an int.
                            int percent = (int) (read * 100 / total);
                            // Only a change is posted, so each percent value produces at most one
                            // post, however many buffers are read.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                postProgress(percent);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // True only when the stream reached its end without a cancel; any IOException
                // leaves it false.
                done = !cancelled;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) connection.disconnect();
            }
            // A partial or failed file is removed so that it is not taken for a finished video.
            if (!done && file != null && file.exists()) file.delete();
            // cancel already removed the map entry, so nothing is posted to the main thread.
            if (cancelled) {
                return;
            }
            final boolean completed = done;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish(completed);
                }
            });
        }

        private void postProgress(final int percent) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The check runs when the runnable runs, so progress queued before a cancel is
                    // dropped if the cancel comes first.
                    if (!cancelled && listener != null) listener.onProgress(percent);
                }
            });
        }

        // Main thread. A failed download also ends with onComplete, which resets the page.
        private void finish(boolean completed) {
            if (cancelled) {
                return;
            }
            downloads.remove(String.valueOf(video.getId()));
            if (completed) {
                favorites.addDownloaded(video);
                // The application context is used because the worker has no activity; sharing and
                // the notification both use it.
                Context context = MainAppController.getAppContext();
                if (code != 0) {
                    VideoFiles.shareDownloadedVideo(context, code, video);
                }
                showNotification(context, video);
            }
            if (listener != null) listener.onComplete();
        }
    }
}
