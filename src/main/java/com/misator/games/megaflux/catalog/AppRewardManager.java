/*
 * Ties the reward indexes built by RewardManager to one shared earnings store taken from
 * SessionManager, and keeps a single static instance of the result.
 */
package com.misator.games.megaflux.catalog;

import android.app.Activity;
import android.content.Context;

public final class AppRewardManager extends RewardManager {
	private static AppRewardManager instance;
	private Context context;
	
	// Constructeurs
	// -------------
	private AppRewardManager(Context pContext) {
        super();
        
        this.context = pContext;
        if (this.context instanceof Activity) {
        }
       
        // Sets the inherited earnings store that every query method reads; the super constructor
        // only builds the reward indexes.
        this.earnings = SessionManager.getInstance(this.context);
    }
	
	public static AppRewardManager getInstance(Context pContext){
        if(instance == null){
            // Only the first call builds the instance, from the application context; later calls
            // ignore their argument and return it.
            instance = new AppRewardManager(pContext.getApplicationContext());
        }
        return instance;
    }
}
