/*
 * Runs the main dashboard. Each tile opens another screen through AdRouter once a network check
 * passes. The header shows the user's name, points, contact and photo from AppHelper. A horizontal
 * strip of paid-user entries, read from a bundled JSON asset, scrolls on its own. onCreate binds
 * the views and runs loadPaidUsers once the RecyclerView is found; a main-thread Handler then
 * drives the scroll loop, which the scroll listener stops and restarts at the list's end and
 * onDestroy cancels; onResume and then onPostResume refresh the header each time the screen comes
 * back to the front.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.EndlessScrollListener;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;
import com.zallevia.videofullscreen.lootbonus.adapter.TransactionAdapter;
import com.zallevia.videofullscreen.lootbonus.model.PaidUser;
import com.zallevia.videofullscreen.lootbonus.extra.BonusAct;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackDeshboardActivity extends AppCompatActivity
    implements View.OnClickListener {
    /**
     * Holds this activity so the layout manager and the Glide calls can use it as their context.
     */
    private Activity activity;
    CircleImageView profileImage;
    ImageView freeloan;
    private ImageView ll_DailyCheckIn;
    boolean firstCreate = true;
    private LinearLayout llGetCoin;

    private ImageView ll_ScratchCard;
    private ImageView ll_SlotMachine;
    private ImageView ll_Invite;
    private ImageView ll_LuckySpinner;
    private ImageView ll_NewOffers;
    private ImageView ll_MyProfile;
    private ImageView ll_VideoStatus;
    private TextView number;

    private TextView txtUserName;
    private TextView tvPoints;

    public LinearLayoutManager layoutManager;
    public RecyclerView recentPaymentList;
    /**
     * Delay in milliseconds between steps of the auto-scroll loop; with scrollStep it sets the
     * speed, here 10 pixels every 10 ms.
     */
    public long scrollDelay = 10;
    /**
     * The endless-scroll callback in onCreate grows this list by appending a shuffled copy of its
     * own contents.
     */
    public ArrayList<Object> items = new ArrayList<>();

    /**
     * Filled by loadPaidUsers and handed to the adapter; it is shuffled once per load, so the
     * order differs each time the screen is created.
     */
    public ArrayList<PaidUser> paidUsers = new ArrayList<>();
    TransactionAdapter paidUserAdapter;
    /**
     * Horizontal distance in pixels passed to smoothScrollBy on each step of the loop.
     */
    public int scrollStep = 10;
    /**
     * Main-thread handler shared by the scroll loop and the adapter refresh task, so a single
     * removeCallbacksAndMessages(null) cancels both.
     */
    Handler handler;

    /**
     * Parses the "payed_user" array into PaidUser objects, shuffles them and attaches a new
     * TransactionAdapter, so recentPaymentList must already be assigned. Each entry needs all five
     * string keys. A missing key throws JSONException, which is only logged; any entries added
     * before it stay in paidUsers, and no adapter is set.
     */
    private void loadPaidUsers() {
        try {
            JSONObject obj = new JSONObject(readAssetJson());
            JSONArray array = obj.getJSONArray("payed_user");
            for (int i = 0; i < array.length(); i++) {
                PaidUser paidUser = new PaidUser();
                JSONObject data = array.getJSONObject(i);
                paidUser.setName(data.getString("name"));
                paidUser.setMobileNumber(data.getString("mobile_number"));
                paidUser.setAmount(data.getString("amount"));
                paidUser.setUserImage(data.getString("user_image"));
                paidUser.setTransactionId(data.getString("transaction_id"));
                paidUsers.add(paidUser);
            }
            Collections.shuffle(paidUsers);
            paidUserAdapter = new TransactionAdapter(this, paidUsers);
            recentPaymentList.setAdapter(paidUserAdapter);
            recentPaymentList.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole paid_user.json asset into a byte array sized by available(), using a single
     * read, and decodes it as UTF-8. An IOException is logged and yields null, which loadPaidUsers
     * passes straight to the JSONObject constructor.
     */
    public String readAssetJson() {
        try {
            InputStream inputStream = getAssets().open("paid_user.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The slide animation is applied after super.onBackPressed() starts finishing the activity, so
     * it replaces the default exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    /**
     * With no network this only shows a toast. Otherwise it plays the click sound and then acts on
     * the view id: it bounces the tile and opens that tile's screen through AdRouter with "false",
     * re-checking the network just before opening. An unknown id plays the sound and does nothing
     * more.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (AppHelper.isNetworkConnected(this)) {
            AppHelper.playSound(R.raw.click);
            switch (view.getId()) {
                case R.id.llDailyCheck:
                    AppHelper.animateBounceClick(ll_DailyCheckIn);
                    if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BlackDailyCheckInActivity.class, "false");
                        return;
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                case R.id.ll_Invite:
                    AppHelper.animateBounceClick(ll_Invite);
                    if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BlackShareAppCoinActivity.class, "false");
                        return;
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                case R.id.llLuckySpinner:
                    AppHelper.animateBounceClick(ll_LuckySpinner);
                    if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BlackSpinWheelActivity.class, "false");
                        return;
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                case R.id.ll_MyProfile:
                    AppHelper.animateBounceClick(ll_MyProfile);
                    if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BlackProfileActivity.class, "false");
                        return;
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                case R.id.ll_NewOffers:
                    AppHelper.animateBounceClick(ll_NewOffers);
                    if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BlackGetExtraCoinActivity.class, "false");
                        return;
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                case R.id.ll_ScratchCard:
                    AppHelper.animateBounceClick(ll_ScratchCard);
                    if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BlackScratchCardActivity.class, "false");
                        return;
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                case R.id.ll_SlotMachine:
                    AppHelper.animateBounceClick(ll_SlotMachine);
                    if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BlackSlotMachineActivity.class, "false");
                        return;
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                case R.id.llGetCoin:
                    AppHelper.animateBounceClick(llGetCoin);
                    if (AppHelper.isNetworkConnected(this))
                        AdRouter.openActivity(this, BlackViewHistoryActivity.class, "false");
                    else if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BlackViewHistoryActivity.class, "false");
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case R.id.llVideoStatus:
                    AppHelper.animateBounceClick(ll_VideoStatus);
                    if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BlackVideoSplashActivity.class, "false");
                        return;
                    } else {
                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                // This tile opens its screen without a bounce animation or a second network check.
                case R.id.llInstallEarn:
                    AdRouter.openActivity(this, BlackInstallAndEarnActivity.class, "false");
                    return;
                case R.id.freeloan:

                    AppHelper.animateBounceClick(freeloan);
                    if (AppHelper.isNetworkConnected(this)) {
                        AdRouter.openActivity(this, BonusAct.class, "false");
                        return;
                    } else {

                        Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                        return;
                    }


                default:
                    return;
            }


        } else {
            Toast.makeText(this, "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.black_deshboard_activity);


        this.activity = this;
        AdRouter.loadAds(this);
        AdRouter.showAd(this);

        // The "UserData" preferences are opened here, before onResume and onPostResume read the
        // name, points, contact and photo through AppHelper.
        AppHelper.openPrefs("UserData");
        txtUserName = (TextView) findViewById(R.id.txtUserName);

        number = (TextView) findViewById(R.id.number);
        tvPoints = (TextView) findViewById(R.id.tvPoints);

        profileImage = (CircleImageView) findViewById(R.id.dp);
        // Fills the ad_view container with a native banner from a fresh AdLoader.
        new AdLoader().showNativeBannerAd(this, findViewById(R.id.ad_view));
        ll_VideoStatus = (ImageView) findViewById(R.id.llVideoStatus);
        ll_LuckySpinner = (ImageView) findViewById(R.id.llLuckySpinner);
        ll_DailyCheckIn = (ImageView) findViewById(R.id.llDailyCheck);
        ll_ScratchCard = (ImageView) findViewById(R.id.ll_ScratchCard);

        // llGetCoin is a LinearLayout, unlike the other tiles, so it is assigned without an
        // ImageView cast.
        llGetCoin = findViewById(R.id.llGetCoin);
        ll_Invite = (ImageView) findViewById(R.id.ll_Invite);
        ll_NewOffers = (ImageView) findViewById(R.id.ll_NewOffers);
        ll_MyProfile = (ImageView) findViewById(R.id.ll_MyProfile);
        ll_SlotMachine = (ImageView) findViewById(R.id.ll_SlotMachine);
        freeloan = (ImageView) findViewById(R.id.freeloan);

        ll_VideoStatus.setOnClickListener(this);
        llGetCoin.setOnClickListener(this);
        ll_LuckySpinner.setOnClickListener(this);
        ll_DailyCheckIn.setOnClickListener(this);
        ll_ScratchCard.setOnClickListener(this);
        ll_Invite.setOnClickListener(this);
        ll_NewOffers.setOnClickListener(this);
        ll_MyProfile.setOnClickListener(this);
        ll_SlotMachine.setOnClickListener(this);
        freeloan.setOnClickListener(this);
        // The install-and-earn tile isn't kept in a field; it only needs the shared click
        // listener.
        findViewById(R.id.llInstallEarn).setOnClickListener(this);

        recentPaymentList = findViewById(R.id.rvRecentPayment);
        // Horizontal and not reversed, so scrolling with a positive dx moves toward the last item.
        layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recentPaymentList.setLayoutManager(layoutManager);
        // Runs after recentPaymentList is assigned, because loadPaidUsers calls setAdapter on it.
        loadPaidUsers();

        // On each new page this appends a shuffled copy of items to items, so 5 entries become 10,
        // then 20; an empty list stays empty.
        recentPaymentList.setOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                ArrayList<Object> temp = new ArrayList<>();
                temp.addAll(items);
                Collections.shuffle(temp);
                items.addAll(temp);
            }
        });
        // Keeps the recent payments list scrolling on its own
        handler = new Handler(Looper.getMainLooper());
        // Reposts itself every scrollDelay ms, passing scrollStep each time; at 10 ms that is
        // about 100 calls a second until its callbacks are removed (at the list's end, or in
        // onDestroy).
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Moves the strip toward later items only; dy is always 0.
                recentPaymentList.smoothScrollBy(scrollStep, 0);
                handler.postDelayed(this, scrollDelay);
            }
        };
        // At the end of the list the adapter is reset and auto-scrolling restarts
        recentPaymentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last item is fully on screen. With an empty list both sides are
                // -1, so the branch runs then too. It can fire on several scroll events in a row
                // at the end, and each one posts its own refresh task.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    handler.removeCallbacks(runnable);

                    class AdapterRefreshTask implements Runnable {

                        @Override
                        public void run() {

                            // Detaching and reattaching the same adapter makes the RecyclerView
                            // drop and rebind its item views; the loop resumes one second later.
                            recyclerView.setAdapter(null);
                            recyclerView.setAdapter(paidUserAdapter);
                            handler.postDelayed(runnable, 1000);
                        }
                    }

                    // Posted on the same handler, so onDestroy removes it with the loop.
                    handler.postDelayed(new AdapterRefreshTask(), 1000);
                }
            }
        });
        // First start of the loop, one second after creation.
        handler.postDelayed(runnable, 1000);
        if (this.firstCreate) {
            this.firstCreate = false;
        }

    }

    @Override
    public void onDestroy() {
        // Clears every task posted on the handler before teardown, so no scroll step runs against
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs after onResume, so the email written to number here replaces the mobile number that
     * onResume just set. getTempPoint must hold an integer string; anything else makes
     * Integer.parseInt throw NumberFormatException, and the header refresh stops there.
     */
    public void onPostResume() {
        super.onPostResume();
        int point = Integer.parseInt(AppHelper.getTempPoint());

        tvPoints.setText(AppHelper.getPoint() + "");
        number.setText(AppHelper.getEmail());

        txtUserName.setText(AppHelper.getName());
        // The photo is loaded only when AppHelper returns one; otherwise the current image stays.
        if (AppHelper.getPhoto() != null) {
            Glide.with(activity)
                .load(AppHelper.getPhoto())
                .apply(new RequestOptions()
                    .centerCrop())
                .into(profileImage);

        }
    }

    /**
     * Fills the header each time the screen returns. The number text set here is overwritten by
     * onPostResume, which runs right after.
     */
    public void onResume() {
        super.onResume();

        tvPoints.setText(AppHelper.getPoint() + "");
        number.setText(AppHelper.getMobile());

        txtUserName.setText(AppHelper.getName());
        if (AppHelper.getPhoto() != null) {
            Glide.with(activity)
                .load(AppHelper.getPhoto())
                .apply(new RequestOptions()
                    .centerCrop())
                .into(profileImage);

        }

    }
}
