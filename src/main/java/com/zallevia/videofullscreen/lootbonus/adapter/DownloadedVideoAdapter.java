/*
 * Shows video files stored on the device in a RecyclerView grid, with a native ad slot after each
 * six videos. getItemViewType marks the ad slots by position, getItemCount adds them to the video
 * count, and onBindViewHolder subtracts the ad slots before a position to find the path it shows.
 * Each video tile gets a thumbnail decoded by Glide from the file and a title built from the file
 * name. A tap opens the player activity with the whole path list and the tapped path. Ad slots are
 * filled by AdLoader into an emptied container.
 */
package com.zallevia.videofullscreen.lootbonus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackCreationVideoPlayActivity;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;

import java.io.File;
import java.util.ArrayList;

public class DownloadedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is read at bind time and again at tap time, so the paths it holds then are the ones
     * shown and passed to the player.
     */
    public ArrayList<String> paths;
    public Activity activity;
    /**
     * Title backgrounds cycle through these six colour resources by slot position, so slot 8 uses
     * colors[2].
     */
    private final int[] colors;

    {
        colors = new int[]{
                R.color.c1,
                R.color.c2,
                R.color.c3,
                R.color.c4,
                R.color.c5,
                R.color.c6
        };
    }

    public DownloadedVideoAdapter(Activity activity, ArrayList<String> paths) {
        this.paths = paths;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // An ad slot follows every six videos, e.g. 12 videos take 14 slots.
        return paths.size() + paths.size() / 6;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is a video tile and type 1 an ad slot; getItemViewType returns only these two, so
        // the null branch is not reached from this adapter.
        if (viewType == 0) {
            return new DownloadedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_downloaded, parent, false));
        } else if (viewType == 1) {
            return new DownloadAdViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_facebook_native_ad, parent, false));
        } else
            return null;
    }


    @Override
    public int getItemViewType(int position) {
        // every seventh slot shows a native ad
        if (position % 7 == 6) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        // The ad slots before this one shift the path index, e.g. slot 7 shows path 6.
        final int index = position - position / 7;

        if (viewType == 0) {
            final DownloadedViewHolder holder = (DownloadedViewHolder) viewHolder;

            // Glide decodes the thumbnail from the local file through a file Uri and center-crops
            // it to the image view.
            Glide.with(activity).load(Uri.fromFile(new File(paths.get(index)))).apply(new RequestOptions().centerCrop()).into(holder.thumbnailView);
            // The file name is the text after the last '/', so "/videos/my_clip.mp4" gives
            // "my_clip.mp4", which the next line shows as "my clip".
            String videoName = paths.get(index).substring(paths.get(index).lastIndexOf('/') + 1);
            holder.titleView.setText(videoName.replaceAll("_", " ").substring(0, videoName.lastIndexOf(".")));
            // The colour follows the slot position, not the path index, so the sequence skips a
            // step at each ad slot: path 6 sits in slot 7 and gets colors[1].
            holder.titleView.setBackgroundColor(ContextCompat.getColor(activity, colors[position % 6]));

            holder.videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.animateBounceClick(holder.mainLayout);
                    // Taken from the holder's current adapter position at tap time rather than the
                    // bound position, with the same ad offset as in onBindViewHolder, so it
                    // follows the list if rows have moved since binding.
                    int position = holder.getAdapterPosition() - holder.getAdapterPosition() / 7;

                    Intent openVideo = new Intent(activity, BlackCreationVideoPlayActivity.class);
                    // With CLEAR_TOP, if a player activity is already in the task, the activities
                    // above it are finished and that instance receives the intent instead of a new
                    // one being stacked.
                    openVideo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The whole path list is sent, and the tapped path is sent as both the video
                    // and the thumbnail source.
                    openVideo.putExtra("objclass", paths);
                    openVideo.putExtra("justcheck", "Justcheck");
                    openVideo.putExtra("categoryname", "Downloded");
                    openVideo.putExtra("videourl", paths.get(position));
                    openVideo.putExtra("thumburl", paths.get(position));
                    activity.startActivity(openVideo);
                }
            });
        } else if (viewType == 1) {
            try {
                DownloadAdViewHolder adViewHolder = (DownloadAdViewHolder) viewHolder;
                // A recycled ad holder can still carry the views of an earlier ad, so the
                // container is emptied before a new ad is requested.
                if (adViewHolder.adContainer != null) {
                    adViewHolder.adContainer.removeAllViews();
                }

                adViewHolder.adTitleView.setVisibility(View.GONE);
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                // A new AdLoader is created and showMediumAd is called on every bind, e.g. each
                // time the ad slot scrolls back into view.
                new AdLoader().showMediumAd(activity, adViewHolder.adContainer);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Finds the tile views once per holder and sizes the video container from the screen metrics.
     */
    public class DownloadedViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public ImageView thumbnailView;
        public LinearLayout videoContainer;
        public TextView titleView;

        private final int tileWidth;
        private final int tileHeight;

        public DownloadedViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main_lay);
            thumbnailView = (ImageView) itemView.findViewById(R.id.videoimg);
            videoContainer = (LinearLayout) itemView.findViewById(R.id.ll_videoimg);
            titleView = (TextView) itemView.findViewById(R.id.videoname);
            ImageView img = (ImageView) itemView.findViewById(R.id.loadinggifview);
            CardView card = (CardView) itemView.findViewById(R.id.mycardview);

            int screenWidthPx = itemView.getResources().getDisplayMetrics().widthPixels;
            int screenHeightPx = itemView.getResources().getDisplayMetrics().heightPixels;
            int layoutPadding = itemView.getResources().getDimensionPixelSize(R.dimen.layoutpadding);

            // On a 1080×1920 px screen with 20 px padding, the width is (1080 - 40) / 2 = 520 and
            // the height (1920 - 40) / 2 = 940.
            tileWidth = (screenWidthPx - layoutPadding * 2) / 2;
            tileHeight = (screenHeightPx - layoutPadding * 2) / 2;

            // The container height is pulled a third of the way from that height toward the width:
            // 940 - (940 - 520) / 3 = 800 px in the example above.
            int tileHeightFaked = tileHeight - ((tileHeight - tileWidth) / 3);
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = tileHeightFaked;
            params.width = tileWidth;
            videoContainer.setLayoutParams(params);
        }
    }

    public class DownloadAdViewHolder extends RecyclerView.ViewHolder {
        TextView adTitleView;
        LinearLayout adContainer;

        DownloadAdViewHolder(View adHolder) {
            super(adHolder);
            adTitleView = (TextView) adHolder.findViewById(R.id.txtAdvertiseLibrary);
            adContainer = (LinearLayout) adHolder.findViewById(R.id.llFacebookNative);
        }
    }
}
