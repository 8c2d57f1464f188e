/*
 * Builds QueuedPopup messages from a font and icon resources stored in static fields by configure.
 * The untyped overload hands the text straight to QueuedPopup.create. The typed overload looks up
 * the icon for a MessageType and falls back to the same text-only popup when no region comes back.
 * Otherwise it places the icon and a wrapped, shadowed label in one popup, sizes the popup from
 * both, and then centres each child vertically in it.
 */
package com.misator.engine.andengine.entities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.helpers.EngineUtils;

import org.andengine.c.c_2;
import org.andengine.c.e.a;
import org.andengine.d.b_2;

/** Convenience class to create default showable messages */
public class MessageFactory extends QueuedPopup {

	// ========================================================================
	// Constants
	// ========================================================================
	private static final String TAG = MessageFactory.class.getSimpleName();

	// ========================================================================
	// Static properties
	// ========================================================================
	private static FontDescriptor font;
	/**
	 * Package-visible so MessageType can read them when its constants are initialised. Constants
	 * already created keep the value they read, so configure must run before MessageType is first
	 * used for icons to appear.
	 */
	static ResourceType errorTexture;
	static ResourceType infoTexture;

	// ========================================================================
	// Constructors
	// ========================================================================

	protected MessageFactory() {
		super(null);
	}

	// ========================================================================
	// Methods
	// ========================================================================

	/** Creates a message popup with given message */
	public static QueuedPopup createMessage(final CharSequence message, org.andengine.opengl.d.e vbom) {
		return create(message, font, vbom);
	}

	/** Creates a message popup with given message and the icon of the given type */
	public static QueuedPopup createMessage(final String message, final MessageType type, org.andengine.opengl.d.e vbom) {

		// The same font is used both to wrap the text and to draw it, so the wrapped lines match
		// what is rendered.
		FontDescriptor font = MessageFactory.font;

		org.andengine.opengl.c.d.d icon = getIconTexture(type);
		// A null region, from a type without a texture or from a failed lookup, gives the plain
		// text popup.
		if (icon == null) {
			return QueuedPopup.create(message, font, vbom);
		} else {
			a e = new org.andengine.c.f.e(
					QueuedPopup.UNIT_SIZE, QueuedPopup.UNIT_SIZE, icon, vbom);
			QueuedPopup popup = new QueuedPopup(vbom);
			popup.a((c_2) e);
			// The wrap width is AndEngineConfig.offsetX, minus the sum of the icon's ac() and u(),
			// minus two UNIT_SIZE margins.
			String text = EngineUtils.wrapText(
					message,
					font,
					AndEngineConfig.offsetX
							- (e.ac() + e.u())
							- QueuedPopup.UNIT_SIZE * 2f);
			ShadowedText t = new ShadowedText(
					0, 0, font, text, new org.andengine.c.g.c(b_2.CENTER), vbom);
			EngineUtils.centerX(t,
					e.ac() + e.u() + QueuedPopup.UNIT_SIZE * 2f,
					AndEngineConfig.offsetX - QueuedPopup.UNIT_SIZE * 2);
			t.setShadowAttached(true);
			popup.a((c_2) t);

			// The value passed to d() is the larger of the icon's and the label's ad() plus v() or
			// i, plus two units of margin. The centerY calls read popup.i afterwards, so they must
			// follow this call.
			popup.d(Math.max(e.ad() + e.v(), t.ad() + t.i) + QueuedPopup.UNIT_SIZE * 2f);
			EngineUtils.centerY(e, 0, popup.i);
			EngineUtils.centerY(t, 0, popup.i);

			return popup;
		}
	}

	/**
	 * Returns null instead of throwing. A type without a texture logs a warning only when warnings
	 * are enabled, while any exception from the lookup is always logged and then swallowed.
	 */
	private static org.andengine.opengl.c.d.d getIconTexture(MessageType type) {
		org.andengine.opengl.c.d.d region = null;
		try {
			if (type.texture != null) {
				region = TextureManager.getTextureRegion(type.texture);
			} else if (MisaTorLogger.isWarningEnabled()) {
				MisaTorLogger.warn(TAG, "getIconTextureRegion(" + type + ") Icon TextureRegion undefined !");
			}
		} catch (Exception e) {
			MisaTorLogger.warn(TAG, "getIconTextureRegion(" + type + ") KO while loading texture region: " + e);
		}
		return region;

	}

	/** Configures the font to use for messages and the icons attributes */
	public static void configure(final FontDescriptor pFont, ResourceType erreur,
			ResourceType info) {
		// Stores references only, so popups already built keep the font they were made with.
		font = pFont;
		errorTexture = erreur;
		infoTexture = info;
	}
}
