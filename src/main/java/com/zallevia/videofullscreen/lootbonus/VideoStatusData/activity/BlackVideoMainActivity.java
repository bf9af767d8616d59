/*
 * Fills three RecyclerViews through a chain of loads. A language choice leads to loadCategories,
 * whose reply in onCategoriesLoaded leads to loadVideos, whose reply fills the grid in
 * onVideoListLoaded. Each stage resets the next row's selection to its first entry before loading.
 * The activity is itself the callback for all three loaders. openVideo passes the current list and
 * index through static fields of VideoFiles before it starts the pager.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.MainAppController;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch.LanguageCallback;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch.LanguageLoader;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch.VideoListCallback;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch.VideoListLoader;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.category_model.CategoryModel;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangData;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangItem;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.ModelVideo;
import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.video_list.VideoListModel;
import com.zallevia.videofullscreen.lootbonus.category.CategoryFetcher;
import com.zallevia.videofullscreen.lootbonus.data.category.CategoryListener;
import com.zallevia.videofullscreen.lootbonus.notification.VideoFiles;

import java.util.ArrayList;
import java.util.Date;

/**
 * Video home: a row of languages, a row of the chosen language's categories and a grid of the
 * videos in that language and category. A tapped video opens the flip pager at that video.
 */
public class BlackVideoMainActivity extends AppCompatActivity implements LanguageCallback, CategoryListener, VideoListCallback {

    /**
     * True once the pager was opened from here, so its back press returns here.
     */
    public static boolean fromMainScreen;

    /**
     * Each adapter reads the lists and selection indices below directly, so changing a field and
     * then notifying the adapter is enough to refresh it.
     */
    RecyclerView languageView, categoryView, videoView;
    ChipAdapter languageAdapter, categoryAdapter;
    VideoAdapter videoAdapter;
    /**
     * Taken from MainAppController in onCreate. The rows show the entries added in
     * onLanguageLoaded only when this is the same list as languageList.
     */
    ArrayList<LangItem> languages;
    ArrayList<CategoryModel.Category> categories = new ArrayList<>();
    ArrayList<ModelVideo> videos = new ArrayList<>();
    /**
     * Index into languages. Position 0 is "All" once languages are loaded.
     */
    int selectedLanguage = 0;
    int selectedCategory = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_video_main_activity);
        languageView = (RecyclerView) findViewById(R.id.recyclerLanguage);
        categoryView = (RecyclerView) findViewById(R.id.recyclerCategory);
        videoView = (RecyclerView) findViewById(R.id.recyclerVideos);

        languages = MainAppController.getInstance().getLanguageList();
        languageAdapter = new ChipAdapter() {
            @Override
            public int getItemCount() {
                return languages.size();
            }

            @Override
            String getName(int position) {
                return languages.get(position).getName();
            }

            @Override
            int getSelected() {
                return selectedLanguage;
            }

            @Override
            void onChipSelected(int position) {
                // A new language reloads the categories, and their reply resets selectedCategory.
                selectedLanguage = position;
                loadCategories();
            }
        };
        categoryAdapter = new ChipAdapter() {
            @Override
            public int getItemCount() {
                return categories.size();
            }

            @Override
            String getName(int position) {
                return categories.get(position).getName();
            }

            @Override
            int getSelected() {
                return selectedCategory;
            }

            @Override
            void onChipSelected(int position) {
                // Only the grid depends on the category, so only the videos are reloaded.
                selectedCategory = position;
                loadVideos();
            }
        };
        videoAdapter = new VideoAdapter();

        languageView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        languageView.setAdapter(languageAdapter);
        categoryView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryView.setAdapter(categoryAdapter);
        // Videos are shown two to a row.
        videoView.setLayoutManager(new GridLayoutManager(this, 2));
        videoView.setAdapter(videoAdapter);

        // The splash opens this screen before its language reply arrives, so an empty list is
        // loaded here, and that load's reply comes to this screen.
        if (languages.isEmpty()) {
            // This screen registers as the callback, so it receives onLanguageLoaded.
            LanguageLoader.getInstance().start(this);
        } else {
            loadCategories();
        }
    }

    /**
     * Adds the languages as the splash does: "All" (no id, so no language filter) first, and the
     * stamp that starts the splash's 5-hour window.
     */
    @Override
    public void onLanguageLoaded(LangData langData) {
        // A null reply leaves the current rows untouched.
        if (langData == null) {
            return;
        }
        LangItem all = new LangItem();
        all.setName("All");
        ArrayList<LangItem> videoLanguages = langData.getVideoCategories();
        // The list is cleared before adding, so a repeated load does not list each language twice.
        MainAppController.getInstance().languageList.clear();
        // Inserting "All" changes langData's own list, which is then copied into the shared one.
        videoLanguages.add(0, all);
        MainAppController.getInstance().languageList.addAll(videoLanguages);
        // The timestamp is stored in epoch milliseconds.
        AppHelper.putLongPref("video_extra_time", new Date().getTime());
        // Selection returns to "All".
        selectedLanguage = 0;
        languageAdapter.notifyDataSetChanged();
        loadCategories();
    }

    private String getLanguageId() {
        // While languages is still empty there is no entry to read, so null is returned, the same
        // id that "All" has.
        if (selectedLanguage >= languages.size()) {
            return null;
        }
        return languages.get(selectedLanguage).getId();
    }

    public void loadCategories() {
        CategoryFetcher.getInstance().fetch(this, getLanguageId());
    }

    @Override
    public void onCategoriesLoaded(CategoryModel categoryModel) {
        // A null reply keeps the old categories and videos.
        if (categoryModel == null || categoryModel.getData() == null) {
            return;
        }
        categories.clear();
        categories.addAll(categoryModel.getData());
        // Selection moves to the first category of the new list.
        selectedCategory = 0;
        categoryAdapter.notifyDataSetChanged();
        loadVideos();
    }

    public void loadVideos() {
        // With no categories, the grid is emptied without making a request.
        if (selectedCategory >= categories.size()) {
            videos = new ArrayList<>();
            videoAdapter.notifyDataSetChanged();
            return;
        }
        // Goes out as category, type, search, page, language_id.
        VideoListLoader.getInstance().start(this, categories.get(selectedCategory).getId(), "general", "", 1, getLanguageId());
    }

    @Override
    public void onVideoListLoaded(VideoListModel videoListModel) {
        // A null reply leaves the previous grid on screen.
        if (videoListModel == null || videoListModel.getData() == null) {
            return;
        }
        // A new list object each time, so a pager already holding the old one keeps it intact.
        videos = videoListModel.getData();
        videoAdapter.notifyDataSetChanged();
    }

    public void openVideo(int position) {
        // The current list is handed over as it is, together with the tapped index. Both must be
        // set before the pager starts.
        VideoFiles.videoList = videos;
        VideoFiles.startPosition = position;
        fromMainScreen = true;
        startActivity(new Intent(this, BlackFilpVideoActivity.class));
    }

    /**
     * One row of names (languages or categories); the selected one is highlighted.
     */
    abstract class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.ChipHolder> {

        /**
         * Each row supplies its names, its highlighted index and the reaction to a tap through
         * these three hooks.
         */
        abstract String getName(int position);

        abstract void onChipSelected(int position);

        abstract int getSelected();

        @Override
        public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_main_chip, parent, false));
        }

        @Override
        public void onBindViewHolder(final ChipHolder holder, int position) {
            holder.nameText.setText(getName(position));
            // The selected chip is dark and the rest are grey.
            holder.nameText.setBackgroundColor(position == getSelected() ? Color.parseColor("#2e3959") : Color.parseColor("#9e9e9e"));
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because a row rebound after a change may
                    // no longer be at the position it was bound with. NO_POSITION means the row is
                    // being removed.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    onChipSelected(position);
                    // A full rebind clears the old highlight and sets the new one.
                    notifyDataSetChanged();
                }
            });
        }

        class ChipHolder extends RecyclerView.ViewHolder {
            TextView nameText;

            ChipHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.chipName);
            }
        }
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

        @Override
        public int getItemCount() {
            // The videos field is read on every call, so a list reassigned in onVideoListLoaded is
            // seen after notifyDataSetChanged.
            return videos.size();
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_main_row, parent, false));
        }

        @Override
        public void onBindViewHolder(final VideoHolder holder, int position) {
            ModelVideo video = videos.get(position);
            holder.nameText.setText(video.getName());
            // Glide.with(activity) ties the thumbnail load to this activity's lifecycle.
            // centerCrop fills the image view.
            Glide.with(BlackVideoMainActivity.this).load(video.getThumb()).centerCrop().into(holder.thumbView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Opens the pager at the current adapter position.
                    openVideo(position);
                }
            });
        }

        class VideoHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            TextView nameText;

            VideoHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.videoThumb);
                nameText = (TextView) itemView.findViewById(R.id.videoName);
            }
        }
    }
}
