/*
 * Shows remote language videos in a RecyclerView grid with a native ad slot after each four
 * videos, and starts the player on a tap. getItemViewType and getItemCount agree on a pattern of
 * four videos then one ad, and onBindViewHolder maps a slot back to its video by subtracting the
 * ad slots before it. Video tiles load a loader animation and the remote thumbnail with Glide and
 * take their title from the video URL. A tap sends up to 20 videos, the tapped video's URLs and
 * the category name to the player activity, then logs a Firebase Analytics event.
 */
package com.zallevia.videofullscreen.lootbonus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackCreationVideoPlayActivity;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.model.LanguageVideoItem;

import java.util.ArrayList;

public class LanguageVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<LanguageVideoItem> videos;
    public Activity activity;
    /**
     * Sent unchanged to the player as the "categoryname" extra.
     */
    String categoryName;
    /**
     * Obtained once from the Activity in the constructor and used for the event logged on every
     * tap.
     */
    FirebaseAnalytics analytics;
    /**
     * Title backgrounds cycle through these six colour resources by slot position, e.g. slot 7
     * uses colors[1].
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

    public LanguageVideoAdapter(Activity activity, ArrayList<LanguageVideoItem> videos, String categoryName) {
        this.videos = videos;
        this.activity = activity;
        this.categoryName = categoryName;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public int getItemCount() {
        // An ad slot follows every four videos, e.g. 8 videos take 10 slots.
        return videos.size() + videos.size() / 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is a video tile and type 1 an ad slot; getItemViewType returns only these two, so
        // the null branch is not reached from this adapter.
        if (viewType == 0) {
            return new LanguageVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_videoimg, parent, false));
        } else if (viewType == 1) {
            return new AdViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_facebook_native_ad, parent, false));
        } else
            return null;
    }

    @Override
    public int getItemViewType(int position) {
        // every fifth slot shows a native ad
        if (position % 5 == 4) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            final LanguageVideoViewHolder holder = (LanguageVideoViewHolder) viewHolder;
            // The ad slots before this one shift the video index, e.g. slot 5 shows video 4.
            final LanguageVideoItem item = videos.get(position - position / 5);
            String thumbUrl = item.getThumbUrl();

            final int resId = position % 2 == 0 ? R.drawable.stylish_loader : R.drawable.stylish_loader;
            // The loader drawable goes into loadingView as its own request; the thumbnail is
            // loaded separately into thumbnailView.
            Glide.with(activity).load(resId).into(holder.loadingView);

            // Transforms run in order: center-crop first, then rounded corners with a 1 px radius.
            RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(1));

            Glide.with(activity).load(thumbUrl)
                    .apply(requestOptions)
                    .into(holder.thumbnailView);

            // The name is the last URL segment, e.g. ".../clips/my_clip.mp4" gives "my_clip.mp4".
            String videoName = item.getVideoUrl().substring(item.getVideoUrl().lastIndexOf('/') + 1);
            // The extension is cut at the dot index of the unmodified name, which still fits after
            // '_' becomes ' ': "my_clip.mp4" shows "my clip". A name with no dot is shown whole.
            int dot = videoName.lastIndexOf(".");
            holder.titleView.setText(videoName.replaceAll("_", " ").substring(0, dot < 0 ? videoName.length() : dot));
            // The colour follows the slot position, not the video index, so it skips a step at
            // each ad slot.
            holder.titleView.setBackgroundColor(ContextCompat.getColor(activity, colors[position % 6]));
            holder.videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.animateBounceClick(holder.mainLayout);
                    ArrayList<LanguageVideoItem> videoItems = new ArrayList<>();
                    // Shadows the bound position and is recomputed from the holder's current
                    // adapter position at tap time, with the same ad offset as in binding.
                    int position = holder.getAdapterPosition() - holder.getAdapterPosition() / 5;

                    // pass at most 20 items, starting at the clicked one and wrapping around
                    if (videos.size() < 20) {
                        // With fewer than 20 videos, the whole list is passed in its own order,
                        // not rotated to the tapped video.
                        videoItems.addAll(videos);
                    } else {
                        // With 25 videos and a tap on video 22, the list holds 22, 23, 24 and then
                        // 0 through 16, which makes 20 entries.
                        for (int i = 0; i < 20; i++) {
                            videoItems.add(videos.get(position));
                            position++;
                            if (position == videos.size()) {
                                position = 0;
                            }
                        }
                    }

                    Intent openVideo = new Intent(activity, BlackCreationVideoPlayActivity.class);
                    openVideo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openVideo.putExtra("objclass", videoItems);
                    openVideo.putExtra("justcheck", "languagealltype");
                    openVideo.putExtra("categoryname", categoryName);
                    // The URLs come from the item captured at bind time, while the list above uses
                    // the holder's position at tap time.
                    openVideo.putExtra("videourl", item.getVideoUrl());
                    openVideo.putExtra("thumburl", item.getThumbUrl());
                    activity.startActivity(openVideo);

                    // Logged after startActivity returns, with the same event name and
                    // "ButtonClick" value on every tap.
                    Bundle bundle = new Bundle();
                    bundle.putString("ButtonClick", "watch_videos");
                    analytics.logEvent("WatchVideoActivity", bundle);
                }
            });
        } else if (viewType == 1) {
            try {
                AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
                // A recycled ad holder can still carry the views of an earlier ad, so the
                // container is emptied first.
                if (adViewHolder.adContainer != null) {
                    adViewHolder.adContainer.removeAllViews();
                }

                adViewHolder.adTitleView.setVisibility(View.GONE);
                adViewHolder.adContainer.setVisibility(View.VISIBLE);
                new AdLoader().showMediumAd(activity, adViewHolder.adContainer);
            } catch (Exception e) {
                // If anything in binding the ad throws, the trace is printed and the slot stays in
                // whatever state it reached.
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the tile views once per holder and sizes the video container from the screen metrics.
     */
    public class LanguageVideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public ImageView thumbnailView;
        public LinearLayout videoContainer;
        public TextView titleView;
        public ImageView loadingView;

        private final int tileWidth;
        private final int tileHeight;

        public LanguageVideoViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main_lay);
            thumbnailView = (ImageView) itemView.findViewById(R.id.videoimg);
            videoContainer = (LinearLayout) itemView.findViewById(R.id.ll_videoimg);
            titleView = (TextView) itemView.findViewById(R.id.videoname);
            loadingView = (ImageView) itemView.findViewById(R.id.loadinggifview);

            int screenWidthPx = itemView.getResources().getDisplayMetrics().widthPixels;
            int screenHeightPx = itemView.getResources().getDisplayMetrics().heightPixels;
            int layoutPadding = itemView.getResources().getDimensionPixelSize(R.dimen.layoutpadding);

            // On a 1080×1920 px screen with 20 px padding, the width is (1080 - 40) / 2 = 520 and
            // the height (1920 - 40) / 2 - 130 = 810.
            tileWidth = (screenWidthPx - layoutPadding * 2) / 2;
            tileHeight = (screenHeightPx - layoutPadding * 2) / 2 - 130;

            // The height is pulled a third of the way toward the width, with integer division: 810
            // - (810 - 520) / 3 = 810 - 96 = 714 px.
            int tileHeightFaked = tileHeight - ((tileHeight - tileWidth) / 3);
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = tileHeightFaked;
            params.width = tileWidth;
            videoContainer.setLayoutParams(params);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        TextView adTitleView;
        LinearLayout adContainer;

        AdViewHolder(View adHolder) {
            super(adHolder);
            adTitleView = (TextView) adHolder.findViewById(R.id.txtAdvertiseLibrary);
            adContainer = (LinearLayout) adHolder.findViewById(R.id.llFacebookNative);
        }
    }
}
