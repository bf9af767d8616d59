/*
 * Shows the fetched app catalog as a vertical list of rows with an icon, a name and a description,
 * and reports row taps by position to the listener passed in. The adapter reads the same
 * AppResponse list for both the row count and the binding, so that list must not change size
 * unless the adapter is told. Click handling lives in the view holder, which reaches back to the
 * adapter for the listener.
 */
package com.zallevia.videofullscreen.lootbonus.extra;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zallevia.videofullscreen.lootbonus.R;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    Activity activity;
    AppResponse apps;
    OnItemClickListener listener;

    public AppListAdapter(Activity activity, AppResponse apps, OnItemClickListener listener){
        PrefsStore prefs = new PrefsStore(activity);

        this.activity=activity;
        this.apps=apps;
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Glide loads the icon URL asynchronously into the row's image view, cropped to fill it.
        // The placeholder drawable shows until the load finishes.
        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(apps.getApps().get(position).getImageUrl()).centerCrop();
        requestBuilder.placeholder(R.drawable.app_placeholder).into(holder.iconImage);
        holder.nameText.setText(apps.getApps().get(position).getName());
        holder.detailText.setText(apps.getApps().get(position).getDescription());
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout params from the row XML apply.
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_row,viewGroup,false);
        return new AppViewHolder(row);
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the response list, so every position passed to
        // onBindViewHolder is a valid index into it.
        return apps.getApps().size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout row;
        TextView detailText, nameText;
        ImageView iconImage;
        public AppViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.app_row);
            detailText = itemView.findViewById(R.id.app_detail);
            nameText = itemView.findViewById(R.id.app_name);
            iconImage = itemView.findViewById(R.id.app_img);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current position, which the listener uses
                    // as an index into the response list. It can be NO_POSITION (-1) while the
                    // layout is being updated.
                    getOuter().listener.onItemClick(view, getAdapterPosition());
                }
            });
        }
        private AppListAdapter getOuter(){
            return AppListAdapter.this;
        }
    }

}
