package com.misator.engine.andengine.entities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.helpers.EngineUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.andengine.c.c_2;
import org.andengine.d.b_2;
import org.andengine.d.d.a;

/**
 * A button entity.<br>
 * Add text to the button with {@link #setText(String, FontDescriptor)}.
 */
public class ButtonEntity extends org.andengine.c.c.b
{
	/**
	 * ---------------------------------------------------------------------------------
	 *                                        CONSTANTS
	 * ---------------------------------------------------------------------------------
	 */

	/**
	 * the class name
	 */
	private static final String TAG = ButtonEntity.class.getSimpleName();
	
	/**
	 * true while a click is being performed (shared by all the buttons)
	 */
	private static final AtomicBoolean clickInProgress = new AtomicBoolean(false);

	/**
	 * "touch enabled" setting
	 */
	private static boolean touchEnabled = true;

	/**
	 * ---------------------------------------------------------------------------------
	 *                                          FIELDS
	 * ---------------------------------------------------------------------------------
	 */

	/**
	 * the shape rendering the button
	 */
	org.andengine.c.e.c buttonShape;
	/**
	 * the {@link ResourceType} used for the button texture / null for none
	 */
	private ResourceType				resourceType;
	/**
	 * the text displayed on the button / null for none
	 */
	private ShadowedText					text;
	/**
	 * handles the touch events and the pressed / disabled state
	 */
	private ClickStateHandler			clickStateHandler;
	/**
	 * true if {@link #updateShapeIndex()} should update the {@link #buttonShape} indices
	 */
	private boolean						indexUpdatesEnabled;
	/**
	 * normal index value (not pressed)
	 */
	private int							normalIndex;
	/**
	 * pressed index value (pressed)
	 */
	private int							pressedIndex;
	/**
	 * the {@link SoundType} to play when clicked (if null, the click sound is computed from the {@link ResourceType} )
	 */
	private SoundType								clickSound;
	/**
	 * the click callback to use
	 */
	private ClickCallback				clickCallback;
	/**
	 * the long click callback to use
	 */
	private LongClickCallback			longClickCallback;

	/**
	 * ---------------------------------------------------------------------------------
	 *                                       CONSTRUCTORS
	 * ---------------------------------------------------------------------------------
	 */
	/**
	 * creates a new Button.
	 * @param pX the x-position within the parent entity
	 * @param pY the y-position within the parent entity
	 * @param pButtonType the {@link ResourceType} to use / null to create the texture later with
	 *            {@link #setTextureType(ResourceType, org.andengine.opengl.d.e)}. Any {@link ResourceType}
	 *            can be the base texture for the button.
	 * @param pVertexBufferObjectManager the vertex buffer object manager
	 */
	private ButtonEntity(final float pX, final float pY, final ResourceType pButtonType,
			final org.andengine.opengl.d.e pVertexBufferObjectManager)
	{
		// The position comes from pX and pY while the size starts at zero; updateButtonShape below
		// sets the size from the texture region.
		super(pX, pY, 0f, 0f, pVertexBufferObjectManager);

		super.a(a.i);

		// Must be set before updateButtonShape, since its updateShapeIndex call does nothing while
		// this flag is false.
		indexUpdatesEnabled = true;

		// init the click handler
		setupClickHandler();

		// create the base button
		updateButtonShape(pButtonType, pVertexBufferObjectManager);
	}

	/**
	 * creates a new Button.
	 * @param pX the x-position within the parent entity
	 * @param pY the y-position within the parent entity
	 * @param pButtonType the {@link ResourceType} to use
	 * @param pVertexBufferObjectManager the vertex buffer object manager
	 * @param pUnused not used
	 */
	public ButtonEntity(final float pX, final float pY, final ResourceType pButtonType,
			final org.andengine.opengl.d.e pVertexBufferObjectManager, final byte pUnused)
	{
		// The unused byte only gives this public constructor a different signature from the
		// private one it calls.
		this(pX, pY, pButtonType, pVertexBufferObjectManager);
	}

	/**
	 * @param pY the y
	 * @param pShape the button shape (can be replaced later with
	 *            {@link #setButtonShape(org.andengine.c.e.c)} )
	 */
	public ButtonEntity(final float pY, final org.andengine.c.e.c pShape)
	{
		// pShape must be non-null because its values size the entity in this call; x is always 0
		// here.
		super(0f, pY, pShape.w(), pShape.x(), pShape.z());

		super.a(a.i);

		buttonShape = pShape;
		a((c_2) buttonShape);
		// Unlike updateButtonShape, which uses 0 and 1, this path starts both indices at -1 and
		// leaves indexUpdatesEnabled false, so updateShapeIndex does nothing until
		// setIndexUpdatesEnabled(true) is called.
		normalIndex = -1;
		pressedIndex = -1;

		// init the click handler
		setupClickHandler();
		// Runs after setupClickHandler because it reads the handler's pressed state.
		updateShapeIndex();
	}

	/**
	 * init
	 */
	private void setupClickHandler()
	{
		// init the click handler
		clickStateHandler = new ClickStateHandler(this);
		clickStateHandler.setStateListener(new ButtonClickListener(this));
	}

	// ---------------------------------------------
	// EVENTS
	// ---------------------------------------------

	/**
	 * Overridden method called when the button is touched
	 * @param pX x position
	 * @param pY y position
	 * @return true if the touch is consumed / false otherwise
	 */
	@Override
	public final boolean a(final org.andengine.input.a.a_2 pTouch, final float pX, final float pY)
	{
		// All press, click and long-click logic is in the handler; its result decides whether the
		// touch is consumed.
		return clickStateHandler.handleTouch(pTouch);
	}

	/**
	 * delegates the managed update to the engine utilities
	 */
	@Override
	public final void a_(final float pSecondsElapsed)
	{
		EngineUtils.scaleChildren(this, pSecondsElapsed);
	}

	// ---------------------------------------------
	// GETTERS / SETTERS
	// ---------------------------------------------

	/**
	 * <tt>NOTE</tt>: raises an exception and must never be used !!!
	 * @param pRed the new red value (must be between 0.0f and 1.0f)
	 * @param pGreen the new green value (must be between 0.0f and 1.0f)
	 * @param pBlue the new blue value (must be between 0.0f and 1.0f)
	 */
	@Override
	public final void a(final float pRed, final float pGreen, final float pBlue)
	{
		throw new RuntimeException("setColor(...) KO: use the getButtonShape().setColor(...) instead !");
	}

	/**
	 * <tt>NOTE</tt>: raises an exception and must never be used !!!
	 * @param pRed the new red value (must be between 0.0f and 1.0f)
	 * @param pGreen the new green value (must be between 0.0f and 1.0f)
	 * @param pBlue the new blue value (must be between 0.0f and 1.0f)
	 * @param pAlpha the new alpha value (must be between 0.0f and 1.0f)
	 */
	@Override
	public final void a(final float pRed, final float pGreen, final float pBlue, final float pAlpha)
	{
		throw new RuntimeException("setColor(...) KO: use the getButtonShape().setColor(...) instead !");
	}

	/**
	 * sets the width of the button and of its shape, then lays out the text again
	 * @param pWidth the new width
	 */
	@Override
	public final void b_(final float pWidth)
	{
		super.b_(pWidth);
		buttonShape.b_(pWidth);
		// Re-centres the text for the new size once the text exists; the auto-grow in
		// setTextInternal also comes through here.
		if (text != null)
		{
			layoutText();
		}
	}

	/**
	 * updates the {@link ResourceType} to use for rendering the button
	 * @param pResourceType the new {@link ResourceType} to use
	 * @param pVertexBufferObjectManager the vertex buffer object manager
	 */
	public final void setTextureType(final ResourceType pResourceType, final org.andengine.opengl.d.e pVertexBufferObjectManager)
	{
		updateButtonShape(pResourceType, pVertexBufferObjectManager);
	}

	private void updateButtonShape(final ResourceType pResourceType, final org.andengine.opengl.d.e pVertexBufferObjectManager)
	{
		// Only a change of type rebuilds the shape; passing the same type again does nothing,
		// including resetting the indices.
		if (resourceType != pResourceType)
		{
			if (buttonShape != null)
			{
				buttonShape.ap();
			}

			resourceType = pResourceType;
			org.andengine.opengl.c.d.a textureRegion = null;
			if (pResourceType.isTiled())
			{
				// Tiled types get an f.f shape, which updateShapeIndex and setTileIndex act on;
				// other types get an f.e shape, which they skip.
				textureRegion = TextureManager.getTiledTextureRegion(resourceType);
				buttonShape = new org.andengine.c.f.f(((org.andengine.opengl.c.d.e) textureRegion).m(), pVertexBufferObjectManager);
			}
			else
			{
				textureRegion = TextureManager.getTextureRegion(resourceType);
				buttonShape = new org.andengine.c.f.e(0f, 0f, ((org.andengine.opengl.c.d.d) textureRegion).l(), pVertexBufferObjectManager);
			}
			buttonShape.i(true);

			a((c_2) buttonShape);

			// update the button size according to the texture region
			super.b_(EngineUtils.getTextureWidth(textureRegion));
			super.d(EngineUtils.getTextureHeight(textureRegion));

			// Tile 0 is shown when the button is released and tile 1 while pressed; callers can
			// change this with setIndices.
			normalIndex = 0;
			pressedIndex = 1;
			updateShapeIndex();

			if (MisaTorLogger.isDebugEnabled())
			{
				MisaTorLogger.debugWithTag(ButtonEntity.TAG, "updateButtonShape() Button shape updated with pTextureType=" + pResourceType);
			}
		}
	}

	/**
	 * sets the 2 tile indices used when the {@link #buttonShape} is a tiled shape.<br>
	 * This has no effect on shapes that are not tiled.
	 * @param pNormalIndex ... the tile index when the button is not touched
	 * @param pPressedIndex ... the tile index when the button is touched
	 */
	public final void setIndices(final int pNormalIndex, final int pPressedIndex)
	{
		// The indices are stored even while index updates are disabled, and take effect on the
		// next enabled updateShapeIndex call.
		normalIndex = pNormalIndex;
		pressedIndex = pPressedIndex;
		updateShapeIndex();
	}

	/**
	 * plays the sound corresponding to the button (if set) and executes the click callback (if set)
	 * @return true if the click has been fired / false otherwise
	 */
	public synchronized boolean performClick()
	{
		boolean clickAcquired = false;
		try
		{
			// clickInProgress is static, so while any button's callback runs, a click reached from
			// inside it returns false.
			if (touchEnabled && clickInProgress.compareAndSet(false, true))
			{
				clickAcquired = true;
				// The sound plays even when no callback is set; in that case the method still
				// returns false.
				playClickSound();

				if (clickCallback != null)
				{
					clickCallback.onClick(this);
					return true;
				}
			}

			return false;
		}
		catch (Exception e)
		{
			MisaTorLogger.logError(TAG, "performClick() KO: " + e, e);
			// Errors from the sound or the callback are logged, then rethrown unchecked; the
			// finally block still resets the flag.
			throw new RuntimeException("performClick() KO: " + e, e);
		}
		finally
		{
			if (clickAcquired)
			{
				clickInProgress.set(false);
			}
		}
	}

	/**
	 * plays the sound corresponding to the button (if set) and executes the long click callback (if set)
	 * @return true if the click has been fired / false otherwise
	 */
	public final synchronized boolean performLongClick()
	{
		boolean clickAcquired = false;
		try
		{
			// Shares touchEnabled and the static flag with performClick, so a long click and a
			// click cannot run nested.
			if (touchEnabled && clickInProgress.compareAndSet(false, true))
			{
				clickAcquired = true;
				playClickSound();

				if (longClickCallback != null)
				{
					longClickCallback.onLongClick();
					return true;
				}
			}

			return false;
		}
		catch (Exception e)
		{
			MisaTorLogger.logError(TAG, "performLongClick() KO: " + e, e);
			throw new RuntimeException("performLongClick() KO: " + e, e);
		}
		finally
		{
			if (clickAcquired)
			{
				clickInProgress.set(false);
			}
		}
	}

	/**
	 * play the click sound
	 */
	private void playClickSound()
	{
		// The type's sound is always looked up, and a non-null clickSound overrides it.
		SoundType soundToPlay = SoundManagerHelper.getSoundForType(resourceType);
		if (clickSound != null)
		{
			soundToPlay = clickSound;
		}

		// sound
		if (soundToPlay != null)
		{
			SoundManagerHelper.playSound(soundToPlay);
		}
	}

	/**
	 * sets the {@link #buttonShape} index according to the button state
	 */
	public final void updateShapeIndex()
	{
		// only when the index updates are enabled and the shape is tiled
		if (indexUpdatesEnabled)
		{
			// Non-tiled shapes keep a single look, so pressing changes nothing visible for them.
			if (buttonShape instanceof org.andengine.c.f.f)
			{
				if ((clickStateHandler.isPressed()))
				{
					final org.andengine.c.f.f tiledShape = (org.andengine.c.f.f) buttonShape;
					tiledShape.b(pressedIndex);
				}
				else
				{
					final org.andengine.c.f.f tiledShape = (org.andengine.c.f.f) buttonShape;
					tiledShape.b(normalIndex);
				}
			}
		}
	}

	/**
	 * enables switching the tile index of the tiled shape
	 * @param pIndex the tile index to use
	 */
	public final void setTileIndex(final int pIndex)
	{
		// Bypasses indexUpdatesEnabled; while that flag is true, the next press or release
		// overwrites this index with normalIndex or pressedIndex.
		if (buttonShape instanceof org.andengine.c.f.f)
		{
			final org.andengine.c.f.f tiledShape = (org.andengine.c.f.f) buttonShape;
			tiledShape.b(pIndex);
		}
	}

	// ---------------------------------------------
	// TEXT
	// ---------------------------------------------
	/**
	 * creates or updates the text of the button
	 * @param pString the text to display
	 * @param pCharactersMaximum the maximum number of characters (used when the text is created)
	 * @param pFont the font to use (required when the text is created)
	 * @param pAutoGrow true to set the button width from the text width / false otherwise
	 */
	public final void setTextInternal(final CharSequence pString, final int pCharactersMaximum, final FontDescriptor pFont, final boolean pAutoGrow)
	{
		// A null string does nothing, and so does a first call with no font; after creation the
		// font and pCharactersMaximum are ignored.
		if ((pString != null) && ((text != null) || (pFont != null)))
		{
			if (text == null)
			{
				// create
				text = new ShadowedText(0f, 0f, pFont, pString, pCharactersMaximum, new org.andengine.c.g.c(b_2.CENTER), this.z());
				text.i(true);
				this.a((c_2) text);
			}
			else
			{
				// update
				text = EngineUtils.setTextOrRecreate(text, pString);
			}

			// X and Y position
			if (pAutoGrow)
			{
				// Adds 40 to the text's h_4: with 100 the button gets 140. This b_ is the override
				// above, so it also lays out the text.
				b_(text.h_4 + 40.0F);
			}
			else
			{
				layoutText();
			}
		}
	}

	/**
	 * lays out the text on top of the shape
	 */
	private void layoutText()
	{
		// Centring, for example h_4 141 and text.h_4 100 gives (141 - 100) / 2 = 20.5, which the
		// int cast truncates to 20.
		final int lPosX = (int) ((h_4 - text.h_4) / 2.0F);
		final int lPosY = (int) ((i - text.i) / 2.0F);

		text.b(lPosX, lPosY);

		if ((resourceType != null) && (resourceType.getPadding() != 0))
		{
			// The type's vertical offset is added after centring, so it shifts the text from the
			// centre rather than from the origin.
			setTextPosition(0, resourceType.getPadding());
		}
	}

	/**
	 * sets the text<br>
	 * Must be called first BEFORE calling {@link #setTextPosition(float, float)} !!!!
	 * @param pText the text to display
	 * @param pFont the font to use
	 * @param pAutoGrow true to grow the button to fit the text size / false otherwise
	 */
	public final void setText(final CharSequence pText, final FontDescriptor pFont, final boolean pAutoGrow)
	{
		// The character maximum equals the length of the first string; later strings go through
		// EngineUtils.setTextOrRecreate.
		setTextInternal(pText, pText.length(), pFont, pAutoGrow);
	}

	/**
	 * sets the text<br>
	 * Must be called first BEFORE calling {@link #setTextPosition(float, float)} !!!!
	 * @param pText the text to display
	 * @param pFont the font to use
	 */
	public final void setText(final String pText, final FontDescriptor pFont)
	{
		setTextInternal(pText, pText.length(), pFont, false);
	}

	/**
	 * sets the text
	 * @param pText the text to display
	 */
	public final void setText(final String pText)
	{
		if (text == null)
		{
			throw new RuntimeException("setText(" + pText + ") KO: method setText(String, IFontType) must be called first !");
		}

		// A null font is accepted here only because the text already exists, which the check above
		// enforces.
		setText(pText, null, false);
	}

	/**
	 * specifically sets the position of the text
	 * @param pOffsetX the x offset to apply to the contained text
	 * @param pOffsetY the y offset to apply to the contained text
	 */
	public final void setTextPosition(final float pOffsetX, final float pOffsetY)
	{
		if (text == null)
			throw new RuntimeException("setTextPosition() KO: method setText(String, IFontType) must be called " + "first !");

		// Offsets add to the current position, so two calls with an offset of 10 move the text by
		// 20.
		text.b(text.ac() + pOffsetX, text.ad() + pOffsetY);
	}

	/**
	 * @param pButtonShape the buttonShapeEntity to set
	 */
	public final void setButtonShape(final org.andengine.c.e.c pButtonShape)
	{
		// clean up the existing shape
		if (buttonShape != null)
		{
			b(buttonShape);
		}

		// set the new shape
		buttonShape = pButtonShape;
		a((c_2) buttonShape);

		// Brings a new tiled shape to the current pressed or released tile right away.
		updateShapeIndex();
	}

	public final void setClickCallback(final ClickCallback pClickCallback)
	{
		// A null callback does not turn clicks off again; the handler still fires, and
		// performClick then returns false.
		if (pClickCallback != null)
		{
			// enables the click, that's all...
			clickStateHandler.setClickEnabled(true);
		}
		clickCallback = pClickCallback;
	}

	public final void setLongClickCallback(final LongClickCallback pLongClickCallback)
	{
		// Long press can only be switched on; a later null callback leaves the timer running, and
		// performLongClick then returns false.
		if (pLongClickCallback != null)
		{
			// enables the long press, that's all
			clickStateHandler.setLongPressEnabled();
		}

		longClickCallback = pLongClickCallback;
	}

	public final void setDisabled(final boolean pDisabled)
	{
		// Only a real change touches the handler, shape and text; repeating the current value does
		// nothing.
		if (pDisabled != clickStateHandler.isDisabled())
		{
			clickStateHandler.setDisabled(pDisabled);
			if (clickStateHandler.isDisabled())
			{
				buttonShape.a(0.5f, 0.5f, 0.5f, 0.8f);
				if (text != null)
				{
					text.a(0.5f, 0.5f, 0.5f);
				}
			}
			else
			{
				buttonShape.a(1f, 1f, 1f, 1f);
				if (text != null)
				{
					text.a(1f, 1f, 1f);
				}
			}
		}
	}

	public final void setEnabled(final boolean pEnabled)
	{
		setDisabled(!pEnabled);
	}

	public final boolean isDisabled()
	{
		return clickStateHandler.isDisabled();
	}

	public final void setClickEnabled(final boolean pClickEnabled)
	{
		clickStateHandler.setClickEnabled(pClickEnabled);
	}

	/**
	 *------------------------------------------------------------------------------------<br>
	 * enables / disables the touch events
	 *------------------------------------------------------------------------------------<br>
	 * @param pTouchEnabled true to enable / false otherwise
	 */
	public static void setTouchEnabled(final boolean pTouchEnabled)
	{
		// Static, so this switches performClick and performLongClick for every button at once.
		touchEnabled = pTouchEnabled;

		if (MisaTorLogger.isInfoEnabled())
		{
			MisaTorLogger.infoWithTag(ButtonEntity.TAG, "setTouchEnabled(" + pTouchEnabled + ")");
		}
	}

	// ---------------------------------------------
	// GETTERS / SETTERS
	// ---------------------------------------------
	/**
	 * @param pIndexUpdatesEnabled true to enable tile index updates / false otherwise
	 */
	public final void setIndexUpdatesEnabled(final boolean pIndexUpdatesEnabled)
	{
		indexUpdatesEnabled = pIndexUpdatesEnabled;
	}

	/**
	 * @return the buttonShape
	 */
	public final org.andengine.c.e.c getButtonShape()
	{
		return buttonShape;
	}

	public final ShadowedText getText()
	{
		return text;
	}
}
