/*
 * Receives the language data parsed from a LanguageLoader reply; it is called only when the
 * response body could be read.
 */
package com.zallevia.videofullscreen.lootbonus.VideoStatusData.activity.fetch;

import com.zallevia.videofullscreen.lootbonus.VideoStatusData.model.getLanguage.LangData;

public interface LanguageCallback {

    public void onLanguageLoaded(LangData data);
}
