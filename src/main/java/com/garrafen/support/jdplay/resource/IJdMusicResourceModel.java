package com.garrafen.support.jdplay.resource;

import com.garrafen.support.jdplay.api.data.resource.BCategory;

/**
 * Loads the speaker's music resources, page by page.
 */
public interface IJdMusicResourceModel {
    int getMusicResourceMore(IJdMusicResourceListener listener);

    int getMusicResource(BCategory bCategory, IJdMusicResourceListener listener);
}
