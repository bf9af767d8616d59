/*
 * Lists payout records in a RecyclerView, where a null entry in the list is shown as a progress
 * row. getItemViewType gives each entry type 1 (record) or type 0 (progress), onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only the record rows. Each record row
 * shows the name, amount and mobile number with an avatar loaded from the app assets. Tapping the
 * avatar opens showTransactionDialog with that record's details. All holders extend
 * BaseViewHolder, so the adapter is typed to a single holder class.
 */
package com.zallevia.videofullscreen.lootbonus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.model.PaidUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.BaseViewHolder> {

    /**
     * May contain null entries; each one becomes a progress row and counts toward getItemCount.
     */
    private ArrayList<PaidUser> items;
    private Context context;

    public TransactionAdapter(Context context, ArrayList<PaidUser> data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        try {
            // Switches on the holder's type, so type 0 progress rows fall through with nothing to
            // bind.
            switch (holder.getItemViewType()) {
                case 1: {

                    final PaidUser item = items.get(position);
                    TransactionViewHolder rowHolder = (TransactionViewHolder) holder;
                    rowHolder.titleView.setText(item.getName());
                    // The amount is shown after an "RS. " prefix, e.g. 50 is shown as "RS. 50".
                    rowHolder.amountView.setText("RS. " + item.getAmount());
                    // Concatenating with "" turns the value into a String, so setText takes it as
                    // text whatever type getMobileNumber returns.
                    rowHolder.mobileView.setText("" + item.getMobileNumber());

                    final String photo = item.getUserImage();
                    Glide.with(context).load(Uri.parse("file:///android_asset/userimage/" + photo + ".webp")).into(rowHolder.avatarView);

                    rowHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the record captured at bind time, so the dialog shows the
                            // record the row was last bound to.
                            showTransactionDialog(item.getName(), item.getMobileNumber(), item.getAmount(), item.getUserImage(), item.getTransactionId());
                        }
                    });

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry stands for the loading row
        return items.get(position) != null ? 1 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.display_vadharo, parent, false));
            case 1:
                return new TransactionViewHolder(LayoutInflater.from(context).inflate(R.layout.mahiti_recnt_paisha, parent, false));
        }
        // getItemViewType returns only 0 or 1, so this null is not reached from this adapter.
        return null;
    }

    /**
     * Each call builds and shows a new Dialog for one record; its exit button is the one control
     * wired here, and it dismisses the dialog. Any exception is printed and no dialog appears.
     */
    public void showTransactionDialog(String title, String mobile, String amountRs, String photo, String transId) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dilog_paisha);
            // A transparent window background lets the layout's own shape show without the default
            // dialog background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView thumbnailImage = dialog.findViewById(R.id.thumbnail);
            ImageView imgBlur = dialog.findViewById(R.id.imgBlur);

            // The same asset image is loaded into both the thumbnail and the imgBlur view.
            Glide.with(context).load(Uri.parse("file:///android_asset/userimage/" + photo + ".webp")).into(thumbnailImage);
            Glide.with(context).load(Uri.parse("file:///android_asset/userimage/" + photo + ".webp")).into(imgBlur);

            TextView tvGetTransactionID = dialog.findViewById(R.id.tvGetTransactionID);
            TextView titleText = dialog.findViewById(R.id.title);
            TextView tvGetAmount = dialog.findViewById(R.id.tvGetAmount);
            TextView titlePhone = dialog.findViewById(R.id.titlePhone);
            Button btnExit = dialog.findViewById(R.id.btnExit);

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The text fields get fixed labels followed by the values, e.g. "Amount  :  50".
            titleText.setText("" + title);
            titlePhone.setText("Mobile      :  " + mobile);
            tvGetAmount.setText("Amount  :  " + amountRs);
            tvGetTransactionID.setText("Transaction ID  :  " + transId);


            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Includes the null progress entries, since each one takes a row.
        return items.size();
    }

    public class TransactionViewHolder extends BaseViewHolder {
        public TextView mobileView, amountView, titleView;
        public CircleImageView avatarView;

        /**
         * Field initializers run after super(view) has set itemView, so it can be read here. The
         * result is the side of a square avatar: a quarter of the screen width after four
         * paddings, e.g. (1080 - 4 × 10) / 4 = 260 px.
         */
        private final int avatarSize = (itemView.getResources().getDisplayMetrics().widthPixels - itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4) / 4;

        public TransactionViewHolder(View view) {
            super(view);
            mobileView = view.findViewById(R.id.tvMobileNo);
            amountView = view.findViewById(R.id.tvAmount);
            titleView = view.findViewById(R.id.title);
            avatarView = view.findViewById(R.id.thumbnail);

            ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
            layoutParams.width = layoutParams.height = avatarSize;
            avatarView.setLayoutParams(layoutParams);

            // The row view is stored as its own tag.
            view.setTag(view);
        }
    }

    public class ProgressViewHolder extends BaseViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
            ProgressBar progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Common supertype that lets onCreateViewHolder return either a record holder or a progress
     * holder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
