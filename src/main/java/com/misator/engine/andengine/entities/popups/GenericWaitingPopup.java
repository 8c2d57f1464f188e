/*
 * Shows a wrapped text label, optionally preceded by an element built from a tiled texture, in a
 * Popup whose size and resources come from static settings that configure() has to set before any
 * instance is built. With animateDots on, b() adds up elapsed seconds and, past 0.5, swaps the
 * label between one, two and three trailing dots through getCurrentUser(). onPopupShown() stamps
 * startTime, and hide(callback) uses it to keep the popup up at least 1000 ms, deferring through
 * MinimumDurationRunnable before calling back.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.andengine.c.f.a_2;
import org.andengine.d.b_2;

public class GenericWaitingPopup extends Popup {

    private static final String TAG = GenericWaitingPopup.class.getSimpleName();

    /**
     * Static, so every instance uses the values last passed to configure(), which always sets
     * popupHeight to 120 and popupWidth to the caller's width.
     */
    private static int popupWidth;
	private static ResourceType backgroundTexture;
    private static FontDescriptor textFont;
    private static ResourceType defaultSpinnerTexture;
	private static int loadingLabelRes = 0;
	private static boolean animateDots;
	/**
	 * Indexed by dotIndex in getCurrentUser(); each entry is how many of the three trailing dots
	 * to keep.
	 */
	private static int[] dotCounts = {1, 2, 3};
    private static boolean centerText;

    private String text;
    private a_2 spinner;
    private ShadowedText label;
    private int dotIndex = 0;
    private float dotElapsed;
    private long startTime;
    private boolean enforceMinDuration;
    private AtomicInteger showCount = new AtomicInteger();
	private static int popupHeight;

	public GenericWaitingPopup(final BaseScene parentScene, String text, final ResourceType texture) {
        // A width or height that is not positive falls back to the background texture's own size;
        // configure() must run before any instance is built, since getBackgroundRegion() dereferences
        // backgroundTexture.
        super(parentScene,
                centerX(popupWidth>0? popupWidth : getBackgroundRegion().d()),
                centerY(popupHeight>0? popupHeight : getBackgroundRegion().e()),
                popupWidth>0? popupWidth : getBackgroundRegion().d(),
                popupHeight>0? popupHeight : getBackgroundRegion().e(),
                getBackgroundRegion());

		// Popup.hide() passes this flag on, so hiding this popup shows again the popup that show()
		// stored as previous.
		showPreviousOnHide = true;
		
		enforceMinDuration = true;
		float startX = 0;
		if(texture != null){
            spinner = new a_2(startX, 0, TextureManager.getTiledTextureRegion(texture),
                    getVertexBufferObjectManager());
			attachToFrame(spinner);
            EngineUtils.centerOnY(spinner, middleCenter);
			spinner.a(125L);
		
			// The label starts 16 past the spinner's ac() plus h_4; without a texture startX stays
			// 0 and the label is centred instead.
			startX = 16 + (spinner.ac() + spinner.h_4);
		}
		
		// A guaranteed trailing "..." lets getCurrentUser() cut up to two final characters;
		// "Loading" becomes "Loading...".
		if(animateDots && !text.endsWith("...")){
			text += "...";
		}
		
		this.text = EngineUtils.wrapText(text, textFont, middleCenter.h_4);
		// getCurrentUser() already advances dotIndex here, so the first change made by b() shows
		// two dots.
		label = new ShadowedText(startX, 0, textFont, getCurrentUser(),
				this.text.length(), new org.andengine.c.g.c(b_2.CENTER),
				getVertexBufferObjectManager());
        if(centerText){
            label.createShadow();
        }
		attachToFrame(label);
        EngineUtils.centerOnY(label, middleCenter);
		if(texture == null){
			EngineUtils.centerOnX(label, middleCenter);
		}
		showCount.set(0);
	}

	public GenericWaitingPopup(final BaseScene parentScene, String text) {
		this(parentScene, text, defaultSpinnerTexture);
	}
	
	public GenericWaitingPopup(BaseScene parentScene) {
		this(parentScene, parentScene.activity.getString(loadingLabelRes), defaultSpinnerTexture);
	}

	/**
	 * Hide hook, called by Popup.hide() after the popup leaves the screen.
	 */
	@Override
	public final void onPopupHidden() {
		if(spinner != null){
			spinner.c();
		}
	}

	/** Usage pattern:
	 * 	1. create popup
	 * 	2. show popup
	 * 	3. dismiss the popup later on, passing a callback to be called right after the popup has been dismissed
	 */
	public final void hide(final CompletionCallback callback){
		// If onPopupShown() never ran, startTime is 0 and showTime is the whole clock value, so
		// the immediate branch is taken.
		long showTime = System.currentTimeMillis() - startTime;
		
		// the popup stays visible at least one second
		if(enforceMinDuration && showTime < 1000L){
			// Shown 300 ms ago, showTime is 300 and MinimumDurationRunnable waits the remaining
			// 700 ms before hiding and calling back.
			activity.runOnUiThread(new MinimumDurationRunnable(this, showTime, callback));
		} else {
			// The callback runs even when hide() does nothing because the popup is not the active
			// scene, and it must not be null.
			hide();
			callback.onComplete();
		}
	}
	
	/**
	 * Show hook from Popup.show(); records the time hide() measures the
	 * one-second minimum from.
	 */
	@Override
	public final void onPopupShown() {
		if(spinner != null){
			spinner.a(125L);
		}
		startTime = System.currentTimeMillis();
		showCount.incrementAndGet();
	}
	
	@Override
	protected final
	void b(float pSecondsElapsed) {
		super.b(pSecondsElapsed);
		
		if(animateDots){
			// With 0.2 s steps the total goes 0.2, 0.4, 0.6, so the third call changes the label
			// and the 0.1 past 0.5 is lost to the reset.
			dotElapsed += pSecondsElapsed;
			if(dotElapsed > 0.5f){
				dotElapsed = 0f;
				label.a(getCurrentUser());
			}
		}
	}

    public static void configure(int width, ResourceType background, FontDescriptor labelFont, ResourceType spinnerRes) {
        popupWidth = width;
        popupHeight = 120;
        backgroundTexture = background;
        textFont = labelFont;
        defaultSpinnerTexture = spinnerRes;
		loadingLabelRes = R.string.loading_label;
		animateDots = true;
        centerText = false;
    }

	private String getCurrentUser(){
		String dotificatedText;
		if(animateDots){
			// Drops 3 - dotCounts[dotIndex] final characters: for "Loading..." index 0 keeps
			// "Loading.", 1 "Loading..", 2 "Loading...", and the modulo wraps back to 0.
			dotificatedText = text.substring(0, text.length() - (3-dotCounts[dotIndex]));
			dotIndex = (dotIndex + 1) % dotCounts.length;
		} else {
			dotificatedText = text;
		}
		return dotificatedText;
	}

	private static org.andengine.opengl.c.d.b getBackgroundRegion() {
		org.andengine.opengl.c.d.b result;
		// Popup's constructor branches on the concrete region type, so a tiled background yields
		// the tiled frame and a plain one a single middleCenter.
		if(!backgroundTexture.isTiled()){
			result = TextureManager.getTextureRegion(backgroundTexture);
		} else {
			result = TextureManager.getTiledTextureRegion(backgroundTexture);
		}

		return result;
	}
}
