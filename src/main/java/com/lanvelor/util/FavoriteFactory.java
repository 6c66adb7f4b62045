/*
 * One entry point for making favourite records; it only calls the DramaFavorite constructor.
 */
package com.lanvelor.util;

import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.NewDramaInfo;

public class FavoriteFactory {
    /** The favourite record of a drama in the folder folderTitle. */
    public static DramaFavorite create(NewDramaInfo drama, String folderTitle) {
        return new DramaFavorite(drama, folderTitle);
    }
}
