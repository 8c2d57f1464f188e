/*
 * Builds EndingScene instances through getInstance_, which returns a new one on each call and
 * fills the inherited resources field from AndroidLevelHelper.getInstance.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

public final class EndingScene_ extends EndingScene {
    private Context context;

    private EndingScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {}
        resources = com.misator.games.megaflux.catalog.AndroidLevelHelper.getInstance(this.context);
    }

    public static EndingScene_ getInstance_(Context context) {
        return new EndingScene_(context);
    }
}
