package com.misator.games.megaflux.catalog;

import com.misator.engine.andengine.ads.AchievementStore;

/**
 * Local interface, to make clear this class provides achievements info.
 *
 **/
interface AchievementSource extends AchievementStore {
}
