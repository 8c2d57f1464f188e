package com.purplebrain.adbuddiz.sdk.device;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.adbuddiz.sdk.config.Orientation;

/**
 * Detects device orientation.
 */
public final class OrientationDetector {

	/**
	 * @return current screen orientation
	 */
	public static Orientation current() {

	    // getContext() must return a non-null context here, since its window service supplies the
	    // display.
	    Context context = AdBuddizInstance.getInstance().getContext();

		// Width and height of the default display follow the current rotation, so comparing them
		// gives the orientation.
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Orientation orientation = null;

		/*
		 * Display is taller than wide
		 */
		if (display.getWidth() < display.getHeight()) {
			orientation = Orientation.PORT;
		}
		/*
		 * Display is wider than tall
		 */
		else if (display.getWidth() > display.getHeight()) {
			orientation = Orientation.LAND;
		}
		/*
		 * if height == width ( display is a square )
		 */
		else {

			// Only a square display reaches this switch. The resource configuration then decides,
			// and any other value falls back to portrait.
			switch (context.getResources().getConfiguration().orientation) {
			/*
			 * Verify configuration's orientation property
			 */
			case Configuration.ORIENTATION_PORTRAIT:
				orientation = Orientation.PORT;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				orientation = Orientation.LAND;
				break;
			default:
				// Unknown orientation: default to portrait
				orientation = Orientation.PORT;
				break;
			}
		}

		// Never null, because every branch assigns a value.
		return orientation;
	}
}
