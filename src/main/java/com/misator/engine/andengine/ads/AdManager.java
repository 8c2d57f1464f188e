package com.misator.engine.andengine.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.model.CustomAdType;
import com.misator.engine.andengine.helpers.EngineUtils;

import org.andengine.engine.options.ScreenOrientation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AdManager {

	final static String TAG = AdManager.class.getSimpleName();

	// Singleton part

	private static volatile AdManager sInstance = null;
	/**
	 * Double-checked lazy creation: the lock is taken only while sInstance is still null.
	 */
	public static AdManager getInstance() {
		 if (sInstance == null) {
		 synchronized (AdManager.class) {
		 if (sInstance == null) {
		 sInstance = new AdManager();
		 }
		 }
		 }
		 return sInstance;
	}

	int refreshPeriod = 40;

	// Ad objects
	RelativeLayout container;
	AdView adView;
	CustomAdImageView customAdView;
	List customAdTypes;
	Timer refreshTimer;
	List keywords;
	private int mBannerHeight;
	private AdPosition mAdPosition;
	private boolean mFullWidth;
	int refreshMultiplier = 1;
	boolean mInitialized = false;
	boolean shouldDisplayAd = true;
	boolean mFallbackShown = false;
	volatile boolean adFailed = false;
	boolean adVisible = false;

	public final void addCustomAdType(final CustomAdType pCustomAdType) {
		// The list is created on the first add.
		if (this.customAdTypes == null) {
			this.customAdTypes = new ArrayList();
		}
		this.customAdTypes.add(pCustomAdType);
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(TAG, "addCustomAdType(...) CustomAdType added: " + pCustomAdType);
		}
	}

	/**
	 * Set init variables for {@link AdManager}.
	 * It load variables for ad banners from Admob and Custom images.
	 * 
	 * @param pActivity
	 *            activity context
	 * @param pContainer
	 *            {@link RelativeLayout} where to put view
	 * @param pPublisherId
	 *            AdMob Pub Id
	 */
	public final void init(final Activity pActivity, final RelativeLayout pContainer, final String pPublisherId) {
		// Later calls are ignored once initialized, so the container and views are set up only
		// once.
		if (!this.mInitialized) {
			this.container = pContainer;
			this.mFullWidth = true;
			this.mAdPosition = AdPosition.BOTTOM_CENTERED;

			this.customAdView = new CustomAdImageView(this, pActivity);

			// Calculate banner size
			final ScreenOrientation orientation = EngineUtils.getScreenOrientation(pActivity);
			int height;
			if (ScreenOrientation.LANDSCAPE_FIXED.equals(orientation)) {
				// Landscape uses a fixed 70 units scaled by AndEngineConfig.scale. For example,
				// scale 1.5 gives 105 px.
				height = (int) (70 * AndEngineConfig.scale); // ad banner size
			} else {
				final DisplayMetrics metrics = pActivity.getResources().getDisplayMetrics();
				int width = 320;
				int defaultHeight = 50;
				// Narrow screens scale a 320x50 banner. For example, 480 px wide gives 480/320*50
				// = 75.
				if (768 <= metrics.widthPixels) {
					width = 768;
					defaultHeight = 90;
					// With density at or below 1, raw pixels are compared. For example, 1536 px at
					// density 2.0 gives 768, so width stays 768 and height is 1536/768*90 = 180.
					final float dpi = metrics.density > 1.0f ? metrics.widthPixels / metrics.density : metrics.widthPixels;
					if (800 <= dpi) {
						width = 800;
					}
				}

				height = (int) ((metrics.widthPixels / (float) width) * defaultHeight);
			}
			this.mBannerHeight = height;

			// The AdMob view is added after this one, so it draws above it in the RelativeLayout.
			this.container.addView(this.customAdView, this.createAdLayoutParams(this.mBannerHeight));
			if (MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(TAG, "init(...) Custom ad view banner size height='" + this.mBannerHeight + "'");
			}

			// Create, add Admob ad view
			final AdSize size;
			final ScreenOrientation or = EngineUtils.getScreenOrientation(pActivity);
			// Landscape gets the fixed BANNER size, and every other orientation gets SMART_BANNER.
			if (ScreenOrientation.LANDSCAPE_FIXED.equals(or)) {
				size = AdSize.BANNER;
			} else {
				size = AdSize.SMART_BANNER;
			}
			this.adView = new AdView(pActivity, size, pPublisherId);
			this.adView.setAdListener(new AdMobListener(this, pActivity));

			// FILL_PARENT is negative, so createAdLayoutParams keeps wrap-content sizing for the
			// AdMob view.
			this.container.addView(this.adView, this.createAdLayoutParams(LayoutParams.FILL_PARENT));
			// hide
			this.hideAdViews(pActivity);
			// Starting hidden means the first setAdVisible(true) counts as a change and starts the
			// timer.
			this.adVisible = false;

			this.mInitialized = true;
		}
	}

	/**
	 * Places the view by mAdPosition. Any other position adds no placement rules.
	 */
	private RelativeLayout.LayoutParams createAdLayoutParams(final int pHeight) {
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.mFullWidth ? LayoutParams.FILL_PARENT
				: LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (AdPosition.BOTTOM_CENTERED.equals(this.mAdPosition)) {
			// Center on screen
			lp.addRule(RelativeLayout.ALIGN_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.ABOVE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		} else if (AdPosition.TOP_RIGHT.equals(this.mAdPosition)) {
			lp.addRule(RelativeLayout.ALIGN_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ABOVE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		}
		// A positive height also fixes the width at a 320:50 ratio, overriding mFullWidth. For
		// example, 75 gives 480 wide.
		if (pHeight > 0) {
			lp.height = pHeight;
			lp.width = 320 * pHeight / 50;
			if (MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(TAG, "createAdLayoutParam() size=" + lp.height + "x" + lp.width + ")");
			}
		}

		return lp;
	}

	// Runs only when both ad views exist
	final void showAdMobView(final Activity pActivity) {
		// Posted to the UI thread, since views may only be changed there.
		if ((this.customAdView != null) && (this.adView != null)) {
			pActivity.runOnUiThread(new AdVisibilityTask(this));
		}
	}

	/**
	 * The AdMob view is on screen, so a later setAdVisible(true) also schedules ShowAdTimerTask.
	 */
	final void onAdViewDisplayed() {
		this.mFallbackShown = true;
	}

	/**
	 * After DestroyAdViewsRunnable: the AdMob view is gone and init may set up new views.
	 */
	static void resetAdState(final AdManager pAdManager) {
		pAdManager.adView = null;
		pAdManager.mInitialized = false;
	}

	// The house ads go with the views: their actions belong to the destroyed activity.
	static void clearCustomAdState(final AdManager pAdManager) {
		pAdManager.customAdView = null;
		pAdManager.customAdTypes = null;
	}

	static void resetFallbackState(final AdManager pAdManager) {
		pAdManager.mFallbackShown = false;
	}

	final void showCustomAd(final Activity pActivity) {
		if ((this.customAdView != null) && (this.adView != null)) {
			pActivity.runOnUiThread(new ShowAdViewsRunnable(this));
		}
	}

	private void hideAdViews(final Activity pActivity) {
		if ((this.customAdView != null) && (this.adView != null)) {
			pActivity.runOnUiThread(new HideAdViewsRunnable(this));
		}
	}

	/**
	 * Method to enable/disable ad banner
	 * 
	 * @param pActivity
	 *            activity
	 * @param pAdVisible
	 *            set visible
	 */
	public final synchronized void setAdVisible(final Activity pActivity, final boolean pAdVisible) {
		this.setAdVisibleAtPosition(pActivity, pAdVisible, AdPosition.BOTTOM_CENTERED);
	}

	/**
	 * Method to show ad banner at specific position
	 * 
	 * @param pActivity
	 *            activity context
	 * @param pAdVisible
	 *            set visible
	 * @param pPosition
	 *            position to display add
	 */
	private synchronized void setAdVisibleAtPosition(final Activity pActivity, final boolean pAdVisible, final AdPosition pPosition) {
		// Does nothing before init.
		if (this.mInitialized) {
			// Change position ?
			if (pPosition != this.mAdPosition) {
				this.mAdPosition = pPosition;
				this.customAdView.setLayoutParams(this.createAdLayoutParams(this.mBannerHeight));
				this.adView.setLayoutParams(this.createAdLayoutParams(LayoutParams.FILL_PARENT));
			}

			if (pAdVisible != this.adVisible) { // Just if visibility change
				this.adVisible = pAdVisible;

				// Start or stop Ad timer?
				if (this.adVisible && this.shouldDisplayAd) {
					if (MisaTorLogger.isDebugEnabled()) {
						MisaTorLogger.debugWithTag(TAG, "setAdVisible(..., pAdVisible=" + pAdVisible + ", mShouldDisplayAd="
								+ this.shouldDisplayAd + ") Ad timer will start.");
					}
					this.startAdRefreshTimer(pActivity);
					// When the fallback was showing, a visibility update is also posted to the UI
					// thread.
					if (this.mFallbackShown) {
						pActivity.runOnUiThread(new DelayedAdVisibilityRunnable(this, pAdVisible, pActivity));
					}
				} else {
					if (MisaTorLogger.isDebugEnabled()) {
						MisaTorLogger.debugWithTag(TAG, "setAdVisible(..., pAdVisible=" + pAdVisible + ", mShouldDisplayAd="
								+ this.shouldDisplayAd + ") Ad timer will stop if needed and ad view hidden.");
					}
					this.stopAdRefreshTimer();
					this.hideAdViews(pActivity);
				}
			}
		}
	}

	final synchronized void refreshAd(final Activity pActivity) {

		// Initialized, visible and allowed to display?
		final boolean show = this.mInitialized && this.adVisible && this.shouldDisplayAd;

		// If any of the three flags is off, the views are hidden instead of refreshed.
		if (show) {

			// Without a network the custom ad is shown in place of AdMob.
			if (EngineUtils.isNetworkAvailable(pActivity)) {
				// Refresh ad!
				pActivity.runOnUiThread(new RefreshAdRunnable(this));
			} else {
				if (MisaTorLogger.isDebugEnabled()) {
					MisaTorLogger.debugWithTag(TAG, "refreshAd() No network: Custom ad shown.");
				}
				// Display custom ad instead
				this.showCustomAd(pActivity);
			}
		} else {
			hideAdViews(pActivity);
			if (MisaTorLogger.isWarningEnabled()) {
				MisaTorLogger.warn(TAG, "refreshAd() skipped and ad views hidden: mInitialized=" + this.mInitialized + ", mAdVisible="
						+ this.adVisible + ", mShouldDisplayAd=" + this.shouldDisplayAd);
			}
		}
	}

	/**
	 * Method to start Ad refresh timer
	 * 
	 * @param pActivity
	 *            refresh {@link AdView} using a {@link Timer}
	 */
	private synchronized void startAdRefreshTimer(final Activity pActivity) {
		// can be invoked only if init(...) method is already called
		if (!this.mInitialized) {
			MisaTorLogger.error(TAG, "startAdRefreshTimer(...) KO: init(...) must be called first !");
			throw new RuntimeException("startAdRefreshTimer(...) KO: init(...) must be called first !");
		}

		// The timer itself is started on the UI thread by StartAdRefreshTimerRunnable.
		pActivity.runOnUiThread(new StartAdRefreshTimerRunnable(this, pActivity));
	}

	/**
	 * Method to stop refresh {@link AdView} using a {@link Timer}
	 */
	final synchronized void stopAdRefreshTimer() {
		// When already stopped, this only logs, so repeated calls are harmless.
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer.purge();
			// Cleared so the next start creates a fresh timer, since a cancelled Timer cannot
			// schedule again.
			this.refreshTimer = null;
			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(TAG, "stopAdRefreshTimer() OK");
			}
		} else {
			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(TAG, "stopAdRefreshTimer() already stopped");
			}
		}
	}

	/**
	 * Method to completely remove ad banner from game
	 * 
	 * @param pActivity
	 *            activity context
	 */
	public final synchronized void clearAdView(final Activity pActivity) {
		// Without an AdMob view nothing is posted, and the custom view is left as is.
		if (this.adView != null) {
			pActivity.runOnUiThread(new DestroyAdViewsRunnable(this));
		}
	}

	/**
	 * Method returning banner height
	 * 
	 * @return banner height, in engine camera units.
	 */
	public final float getBannerHeight() {
		// Converts pixels to engine units. For example, 75 px at scale 1.5 gives 50.
		return this.mBannerHeight / AndEngineConfig.scale;
	}

	public final boolean getShouldDisplayAd() {
		return this.shouldDisplayAd;
	}

	/**
	 * Set if ad shall be displayed or not
	 * 
	 * @param pShouldDisplayAd
	 *            whether or not ad shall be displayed
	 */
	public final void setShouldDisplayAd(final boolean pShouldDisplayAd) {
		// Only stores the flag. Visible views are hidden at the next refreshAd call or visibility
		// change.
		this.shouldDisplayAd = pShouldDisplayAd;
		if (MisaTorLogger.isInfoEnabled()) {
			MisaTorLogger.infoWithTag(TAG, "setShouldDisplayAd(" + pShouldDisplayAd + ") OK");
		}
	}

	public final void setKeywords(final List pKeywords) {
		this.keywords = pKeywords;
	}

	public final void enableFastRefresh() {
		// refreshMultiplier is 1 until this sets it to 10.
		this.refreshMultiplier = 10;
	}

	public final boolean isInitialized() {
		return this.mInitialized;
	}
}
