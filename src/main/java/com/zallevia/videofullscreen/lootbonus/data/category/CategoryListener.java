/*
 * Callback through which a category request hands its parsed result, or null, back to the caller.
 */
package com.zallevia.videofullscreen.lootbonus.data.category;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.category_model.CategoryModel;

public interface CategoryListener {

    /**
     * Called for any response; the model is null on an HTTP error or a network failure.
     */
    void onCategoriesLoaded(CategoryModel categoryModel);
}
