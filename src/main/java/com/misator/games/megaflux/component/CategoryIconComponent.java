package com.misator.games.megaflux.component;

import com.misator.games.megaflux.catalog.GameSprite;

/**
 * A component used as the icon of a component category.<br />
 * It has no connections.
 */
public final class CategoryIconComponent extends Component {
	/**
	 * Instantiate a category icon {@link Component}.
	 * 
	 * @param componentType
	 *            the component's type to be used as the base logic of this one.
	 * @param icon
	 *            the base icon to use.
	 * @param background
	 *            the base background to use.
	 */
	public CategoryIconComponent(final ComponentType componentType, final GameSprite icon, final GameSprite background) {
		// The kind is CATEGORY_ICON, yet isComponent still returns true, so generator checks work
		// on icons too. There are no connections and no side sprites.
		super(TileKind.CATEGORY_ICON, Connections.NONE, componentType, icon, background, null, null, null, null, true, true);
	}
}
