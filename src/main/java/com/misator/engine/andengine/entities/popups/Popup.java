/*
 * Builds a layered scene with a rectangle sized offsetX by offsetY on the background layer and a
 * frame that is either one middleCenter element, for a plain region, or a 3x3 grid of tiles plus a
 * title row when titled, for a tiled region; content and buttons all attach to middleCenter.
 * show() takes over from the popup that is the parent's current ay(), hiding it with hide(false)
 * and optionally keeping it in previousPopup; hide() undoes this and may show that popup again.
 * Both pass false to ButtonEntity.setTouchEnabled and leave the true call to ShowFinishedRunnable
 * or HideFinishedRunnable posted in a finally block.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.andengine.scenes.BaseScene;

import java.util.List;

import org.andengine.c.c_2;
import org.andengine.d.b_2;

/**
 * A popup is a full-screen child scene with a frame in the middle, all
 * displayed over the parent scene.
 */
public class Popup extends BaseLayeredScene {

	private static final String TAG = Popup.class.getSimpleName();

	private static final int LAYER_BACKGROUND;
	private static final int LAYER_TILES;
    private static final int LAYER_CONTENT;
    private static int layerCounter = 0;

    private org.andengine.c.c.b backgroundRect;
	/**
	 * Every child, button and layer made by createLayer hangs off this element; in the tiled
	 * branch it holds an f, hence the cast to call b(int). A region of neither handled type leaves
	 * it null.
	 */
	public org.andengine.c.f.e middleCenter;
	private ShadowedText titleText;
	private boolean hideOnBack = true;

	// optional elements on the popup's frame
    private org.andengine.c.f.f topLeft;
    private org.andengine.c.f.f topMiddle;
    private org.andengine.c.f.f topRight;
    private org.andengine.c.f.f titleLeft;
    private org.andengine.c.f.f titleMiddle;
    private org.andengine.c.f.f titleRight;
    public org.andengine.c.f.f middleLeft;
    public org.andengine.c.f.f middleRight;
    private org.andengine.c.f.f bottomLeft;
    private org.andengine.c.f.f bottomMiddle;
    private org.andengine.c.f.f bottomRight;
    // buttons
    public ButtonEntity rightButton;
    public ButtonEntity centerButton;
    ButtonEntity leftButton;

	private FontDescriptor titleFont;
	/**
	 * Off by default; show() reads it to decide whether to store the previous popup, and hide() to
	 * decide whether to show that popup again.
	 */
	public boolean showPreviousOnHide;
	public BaseScene parentScene;
	/**
	 * Set only in show(): the parent's previous Popup when showPreviousOnHide is on and it is
	 * another popup, else null.
	 */
	private Popup previousPopup;
    static {
        // Assigned in this order from layerCounter: LAYER_BACKGROUND 0, LAYER_TILES 1,
        // LAYER_CONTENT 2.
        LAYER_BACKGROUND = layerCounter++;
        LAYER_TILES = layerCounter++;
        LAYER_CONTENT = layerCounter++;
    }

	/**
	 * All public constructors end here; a title row needs both title and fontTitle non-null and a
	 * tiled region.
	 */
	private Popup(BaseScene parentScene, float xpos, float ypos, float width, float height,
				  org.andengine.opengl.c.d.b frameTexture, String title, final FontDescriptor fontTitle, boolean addShadowToTitle) {
		super(parentScene.activity);

		this.parentScene = parentScene;
		showPreviousOnHide = false;
		previousPopup = null;

		// create full-screen background rectangle
        c(AndEngineConfig.offsetX/2, AndEngineConfig.offsetY /2);
        T = false;
		backgroundRect = new org.andengine.c.c.b(0, 0,
                AndEngineConfig.offsetX, AndEngineConfig.offsetY, getVertexBufferObjectManager());
		backgroundRect.g(true);
		backgroundRect.a(org.andengine.d.d.a.b_3);
		backgroundRect.a_(0.7f);
		super.addLayer(LAYER_BACKGROUND, backgroundRect, LAYER_BACKGROUND);

		if (frameTexture instanceof org.andengine.opengl.c.d.d) {
			middleCenter = new org.andengine.c.f.e(xpos, ypos, frameTexture, getVertexBufferObjectManager());
			addLayer(LAYER_CONTENT, middleCenter, LAYER_CONTENT);
		} else if (frameTexture instanceof org.andengine.opengl.c.d.e) {
			org.andengine.opengl.c.d.e tiledTextureRegion = (org.andengine.opengl.c.d.e) frameTexture;
			float tileWidth = tiledTextureRegion.n();
			float tileHeight = tiledTextureRegion.o();
			// Corners keep the tile size and the middle column takes the rest: width 400 with
			// tileWidth 32 gives 336, and the column x values xpos, xpos + 32 and xpos + 368.
			float mainTileWidth = width - 2 * tileWidth;
			// The title row is not subtracted, so a titled frame runs longer: with height 300 and
			// tileHeight 32 the bottom row gets ypos + 268, or ypos + 308 with a 40 title row.
			float mainTileHeight = height - 2 * tileHeight;

			// Each tile takes the next index, row by row from the left: 0 to 8 without a title, 0
			// to 11 with one.
			int currentTileIndex = 0;

            // create the "stretchable" popup frame itself
            super.createLayer(LAYER_TILES, LAYER_TILES);

            topLeft = new org.andengine.c.f.f(tiledTextureRegion, getVertexBufferObjectManager());
            topLeft.i(true);
            topLeft.b(currentTileIndex++);
            super.dispatchLayerTouch(LAYER_TILES, topLeft);
            topLeft.b(xpos, ypos);

            topMiddle = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
            topMiddle.i(true);
            topMiddle.b(currentTileIndex++);
            super.dispatchLayerTouch(LAYER_TILES, topMiddle);
            topMiddle.b(xpos+tileWidth, ypos);
            topMiddle.b_(mainTileWidth);


            topRight = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
            topRight.i(true);
            topRight.b(currentTileIndex++);
            super.dispatchLayerTouch(LAYER_TILES, topRight);
            topRight.b(xpos + tileWidth + mainTileWidth, ypos);

            float currentHeight = ypos + tileHeight;

            // taking care of the title
            if (title != null && fontTitle != null) {
                // A title row brings the tile indices used to twelve, so the region's l() must
                // equal 12.
                if (tiledTextureRegion.l() != 12) {
                    throw new RuntimeException("createPopup(...) KO: in order to have a title the texture must be composed of 12 tiles ! (current texture has " + tiledTextureRegion.l() + " tiles).");
                }
                this.titleFont = fontTitle;
                // Wrapped to the middle column width, the tile the title is centred in.
                title = EngineUtils.wrapText(title, titleFont, mainTileWidth);
                titleText = new ShadowedText(0, -(topMiddle.i * 3 / 5), titleFont, title, new org.andengine.c.g.c(b_2.CENTER), getVertexBufferObjectManager());
                if (addShadowToTitle)
                    titleText.createShadow();
                titleText.i(true);
                // The text's i minus half of topMiddle's i: 60 and 32 give a title row value of
                // 44.
                float titleHeight = titleText.i + -topMiddle.i * 1 / 2;

                titleLeft = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
                titleLeft.i(true);
                titleLeft.b(currentTileIndex++);
                super.dispatchLayerTouch(LAYER_TILES, titleLeft);
                titleLeft.b(xpos, currentHeight);
                titleLeft.d(titleHeight);

                titleMiddle = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
                titleMiddle.i(true);
                titleMiddle.b(currentTileIndex++);
                titleMiddle.b(xpos + tileWidth, currentHeight);
                titleMiddle.b_(mainTileWidth);
                titleMiddle.d(titleHeight);

                titleRight = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
                titleRight.i(true);
                titleRight.b(currentTileIndex++);
                super.dispatchLayerTouch(LAYER_TILES, titleRight);
                titleRight.b(xpos + tileWidth + mainTileWidth, currentHeight);
                titleRight.d(titleHeight);

                super.dispatchLayerTouch(LAYER_TILES, titleMiddle);
                titleText.e(99);
                titleMiddle.a((c_2) titleText);

                EngineUtils.centerX(titleText, 0, titleMiddle.h_4);
                currentHeight += titleHeight;
            }

            // create middle row of frame
            middleLeft = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
            middleLeft.i(true);
            middleLeft.b(currentTileIndex++);
            super.dispatchLayerTouch(LAYER_TILES, middleLeft);
            middleLeft.b(xpos, currentHeight);
            middleLeft.d(mainTileHeight);

            middleCenter = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
            ((org.andengine.c.f.f)middleCenter).b(currentTileIndex++);
            // the center tile goes on the content layer, the other tiles on the tiles layer
            addLayer(LAYER_CONTENT, middleCenter, LAYER_CONTENT);
            middleCenter.b(xpos + tileWidth, currentHeight);
            middleCenter.b_(mainTileWidth);
            middleCenter.d(mainTileHeight);

            middleRight = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
            middleRight.i(true);
            middleRight.b(currentTileIndex++);
            super.dispatchLayerTouch(LAYER_TILES, middleRight);
            middleRight.b(xpos + tileWidth + mainTileWidth, currentHeight);
            middleRight.d(mainTileHeight);

            currentHeight += mainTileHeight;
            // create bottom row of frame
			bottomLeft = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
			bottomLeft.i(true);
			bottomLeft.b(currentTileIndex++);
			super.dispatchLayerTouch(LAYER_TILES, bottomLeft);
			bottomLeft.b(xpos, currentHeight);

			bottomMiddle = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
			bottomMiddle.i(true);
			bottomMiddle.b(currentTileIndex++);
			super.dispatchLayerTouch(LAYER_TILES, bottomMiddle);
			bottomMiddle.b(xpos + tileWidth, currentHeight);
			bottomMiddle.b_(mainTileWidth);

			bottomRight = new org.andengine.c.f.f(tiledTextureRegion.m(), getVertexBufferObjectManager());
			bottomRight.i(true);
			bottomRight.b(currentTileIndex++);
			super.dispatchLayerTouch(LAYER_TILES, bottomRight);
			bottomRight.b(xpos + tileWidth + mainTileWidth, currentHeight);
		}

		// g(false) leaves a new popup in the same state hide() ends in; show() calls g(true).
		aq();
		g(false);
	}

	/**
	 * Centres on x only; ypos is used as given.
	 */
	public Popup(BaseScene parentScene, float ypos, float width, float height,
			org.andengine.opengl.c.d.b frameTexture, String title, FontDescriptor fontTitle, boolean addShadow) {
		this(parentScene, centerX(width), ypos, width, height, frameTexture, title, fontTitle, addShadow);
	}
	
	public Popup(final BaseScene parentScene,
			float width, float height,
			org.andengine.opengl.c.d.b frameTexture, String title, FontDescriptor fontTitle, boolean addShadow) {

        this(parentScene, centerX(width), centerY(height), width, height, frameTexture, title, fontTitle, addShadow);
	}

	protected static float centerY(float height) {
		return AndEngineConfig.offsetY/2 - height/2;
	}
	
	/**
	 * offsetX is an integer type, so offsetX/2 drops a remainder before the float subtraction:
	 * offsetX 801 and width 400 give 400 - 200 = 200.
	 */
	protected static float centerX(float width) {
		return AndEngineConfig.offsetX/2 - width/2;
	}

	public Popup(final BaseScene parentScene, float xpos, float ypos, float width, float height,
			org.andengine.opengl.c.d.b frameTexture) {
        this(parentScene, xpos, ypos, width, height, frameTexture, null, null, false);
	}

    public Popup(BaseScene parentScene, float width, float height, org.andengine.opengl.c.d.b frameTexture) {
        this(parentScene, centerX(width), centerY(height), width, height, frameTexture, null, null, false);
    }

    @Override
	public final List getManagedTextures() {
		return null;
	}

	@Override
	public final List getManagedTexturePacks() {
		return null;
	}

	@Override
	public final List getManagedTextureHandles() {
		return null;
	}

	@Override
	public final void onPopulateScene() {
		// nothing to do: the popup is built by the constructor
	}

	@Override
	public final void onUnloadScene() {
	}

	public void onPopupShown() {
		// intended for subclasses to do something when popup is shown
	}
	
	public void onPopupHidden(){
		// intended for subclasses to do something when popup is hidden
	}
	
	/**
	 * Returns false when X() is false; otherwise reports the touch handled whenever X() still
	 * holds after super.a, even if no child took it. X() is read again after dispatch, so a change
	 * made during super.a decides the result.
	 */
	@Override
	public final boolean a(org.andengine.input.a.a_2 pSceneTouchEvent) {
		if (!X())
			return false;

		boolean subHandled = super.a(pSceneTouchEvent);
		return subHandled || X();
	}

    /** creates a layer placed at the position of the popup's frame, above it */
    public final org.andengine.c.a_2 setMode(final int mode) {
        // Goes through the overriding createLayer, so middleCenter must already exist; the value
        // passed is middleCenter.ab() + 1.
        return createLayer(mode, middleCenter.ab() + 1);
    }

    /** like the parent's version, but the layer is placed at the position of the popup's frame */
    @Override
    public final org.andengine.c.a_2 createLayer(final int pModeID, final int pMaximumNumberOfEntities) {
        return super.addLayer(pModeID, new org.andengine.c.a_2(middleCenter.ac(), middleCenter.ad()), pMaximumNumberOfEntities);
    }

	@Override
	public final boolean isActiveScene() {
		// show() and hide(boolean) both test this, so showing an active popup or hiding an
		// inactive one does nothing.
		return (parentScene.ay() == Popup.this && X());
	}

	@Override
	public void onBackPressed() {
		if(hideOnBack){
			hide();
		}
	}

	@Override
	public void show() {
		if (!isActiveScene()) {
            try {
				// Switched off before anything can throw; the finally always posts
				// ShowFinishedRunnable, so even the non-Popup exception still ends with
				// setTouchEnabled(true).
				ButtonEntity.setTouchEnabled(false);
				
                org.andengine.c.d.f lastChildScene = parentScene.ay();
				if (lastChildScene != null) {
					// Only Popups may be stacked: a child scene of any other type makes show()
					// throw.
					if(!(lastChildScene instanceof Popup)){
                        throw new RuntimeException("Popup.show() KO: mShowPreviousPopupOnHide=true but previous ChildScene isn't a Popup ! (mParentScene.getChildScene().getClass='" + parentScene.ay().getClass().getName() + "')");
					}

					Popup lastPopup = (Popup) lastChildScene;
					// remember the previous popup to show it again when this one is hidden,
					// unless it is this same popup being displayed again
					if (showPreviousOnHide && lastPopup != Popup.this) {
						if (MisaTorLogger.isDebugEnabled())
							MisaTorLogger.debugWithTag(TAG,
									"attachToScene() there is a previous popup, storing it to show when hiding.");

						previousPopup = lastPopup;
					} else {
						previousPopup = null;
					}
					// we hide the previous popup, without showing its own previous popup
					lastPopup.hide(false);
				} else {
					previousPopup = null;
				}
				parentScene.a(this);
                g(true);

                // Runs after parentScene.a(this) and g(true), so overrides such as
                // GenericWaitingPopup's stamp the show time once the popup is attached.
                onPopupShown();
            } finally {
                activity.runOnUiThread(new ShowFinishedRunnable(this));
			}
		}
	}

	public void hide() {
		hide(showPreviousOnHide);
	}

	public final void hide(boolean showParent) {
		// The try/finally is the body of the if, so an inactive popup posts nothing, not even
		// HideFinishedRunnable.
		if (isActiveScene()) try {
		    ButtonEntity.setTouchEnabled(false);
            g(false);

            onPopupHidden();
            parentScene.az();
			// Runs after parentScene.az(); the previous popup's show() sets touch off again and
			// posts its own ShowFinishedRunnable, and the != this test keeps a popup from showing
			// itself.
			if ( showParent && previousPopup != null && previousPopup != Popup.this) {
				if (MisaTorLogger.isDebugEnabled())
					MisaTorLogger.debugWithTag(TAG, "hide(" + showParent
							+ ") there is a previous popup, showing it.");

				previousPopup.show();
			}
		} finally {
            activity.runOnUiThread(new HideFinishedRunnable(this));
        }
	}

	/** change the title after showing the popup, only if popup created with title **/
	public final void setTitle(String newTitle) {
		// Only a tiled popup built with a title has titleFont and titleText; every other popup
		// throws here.
		if (titleFont == null || titleText == null)
            throw new RuntimeException("setTitle(...) KO: fontTitle or textTitle are null");
		// Read before the old text is detached, so the difference can be carried to the rows
		// below.
		float oldHeight = titleText.i;
        boolean hasShadow = titleText.hasShadow();
        EntityDetacher.detach(titleText);
		newTitle = EngineUtils.wrapText(newTitle, titleFont, middleCenter.h_4);
		titleText = new ShadowedText(0, -(topMiddle.i * 3 / 5), titleFont, newTitle, new org.andengine.c.g.c(b_2.CENTER), getVertexBufferObjectManager());
        if (hasShadow)
            titleText.createShadow();
		titleText.i(true);
		titleMiddle.a((c_2) titleText);
        EngineUtils.centerX(titleText, 0, titleMiddle.h_4);
        float newHeight = titleText.i;
		// A title whose i changes shifts the rest by the difference: old 40 and new 70 add 30 to
		// the title row value and to the ad() values handed to f() for the middle and bottom rows;
		// the top row is left as is.
		if(oldHeight != newHeight){
			float titleRowHeight = titleLeft.i - oldHeight + newHeight;
			titleLeft.d(titleRowHeight);
			titleMiddle.d(titleRowHeight);
			titleRight.d(titleRowHeight);

			float middleRowY = middleLeft.ad() - oldHeight + newHeight;
			middleLeft.f(middleRowY);
			middleCenter.f(middleRowY);
			middleRight.f(middleRowY);
			
			float bottomRowY = newHeight + (bottomLeft.ad() - oldHeight);
			bottomLeft.f(bottomRowY);
			bottomMiddle.f(bottomRowY);
			bottomRight.f(bottomRowY);
		}
	}

	public final void attachToFrame(c_2 item){
		middleCenter.a(item);
	}

	public final void setLeftButton(ButtonEntity button){
		leftButton = button;
		middleCenter.a((c_2) leftButton);
        // hasBottomRow() is false only for a plain-region popup, which takes the second set of
        // offsets.
        if(hasBottomRow()){
            // if this popup has a bottom row, we anchor the buttons there
			leftButton.b(-leftButton.h_4*1/3, middleCenter.i-leftButton.i*2/3);
        } else {
			leftButton.b(leftButton.h_4*1/5, middleCenter.i-leftButton.i*6/5);
        }
		a((org.andengine.c.d.d) leftButton);
	}

	public final void setRightButton(ButtonEntity button){
		rightButton = button;
		middleCenter.a((c_2) rightButton);

        // With middleCenter.h_4 400 and a button h_4 of 90, the x value is 340 with a bottom row
        // and 292 without; y is middleCenter.i less 2/3 or 6/5 of the button's i.
        if(hasBottomRow()){
            rightButton.b(middleCenter.h_4 - rightButton.h_4*2/3, middleCenter.i-rightButton.i*2/3);
        } else {
			rightButton.b(middleCenter.h_4 - rightButton.h_4*6/5, middleCenter.i-rightButton.i*6/5);
        }
		a((org.andengine.c.d.d) rightButton);
	}

	public final void setCenterButton(ButtonEntity button){
		centerButton = button;
		middleCenter.a((c_2) centerButton);

        if(hasBottomRow()){
            centerButton.b(0, middleCenter.i-centerButton.i*2/3);
        } else {
            centerButton.b(0, middleCenter.i-centerButton.i*6/5);
        }

        EngineUtils.centerOnX(centerButton, middleCenter);
		a((org.andengine.c.d.d) centerButton);
	}

	public final void attachButtons(List<ButtonEntity> buttons) {
		// Needs at least two buttons: the first becomes left, the last right, those between
		// centre; with one button subList(1, 0) throws, and an empty list fails at get(0).
		setLeftButton(buttons.get(0));
		setRightButton(buttons.get(buttons.size()-1));
		List<ButtonEntity> middleButtons = buttons.subList(1, buttons.size()-1);
        if (leftButton == null || rightButton == null)
            throw new IllegalStateException("attachCenterButtons(...) KO: left and right buttons must be defined first.");

        // setCenterButton stores each in turn, so centerButton ends as the last middle button;
        // spreadHorizontally then gets them with the span from leftButton.ac() + h_4 to
        // rightButton.ac().
        for (ButtonEntity item : middleButtons) {
			setCenterButton(item);
		}
		EngineUtils.spreadHorizontally(middleButtons, leftButton.ac()+leftButton.h_4, rightButton.ac(), false);
	}

	public final boolean hasBottomRow() {
		// bottomLeft is created only in the tiled branch.
		return bottomLeft != null;
	}
	
	public final void hideBackground(){
		backgroundRect.g(false);
	}

	public final org.andengine.c.e.c getMiddleCenter() {
		return middleCenter;
	}

	public final float getWidth() {
		return middleCenter.h_4;
	}

	public final float getHeight() {
		return middleCenter.i;
	}

	/**
	 * Takes effect at the next show(), which chooses previousPopup, and at the next hide().
	 */
	public final void setShowPreviousOnHide(boolean showPreviousOnHide) {
		this.showPreviousOnHide = showPreviousOnHide;
	}

	public final ButtonEntity getRightButton(){
		return rightButton;
	}
	
	public final ButtonEntity getCenterButton() {
		return centerButton;
	}
	
	public final ButtonEntity getLeftButton(){
		return leftButton;
	}
	
	public final void disableHideOnBack(){
		// Nothing in Popup sets hideOnBack back to true, so onBackPressed() stays a no-op from
		// then on.
		hideOnBack = false;
	}
}
