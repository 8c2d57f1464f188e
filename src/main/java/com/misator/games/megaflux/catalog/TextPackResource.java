/*
 * Enumerates the game's texture packs, each constant wrapping a TexturePackType built from two XML
 * descriptors: a full one and one whose name ends in _low. Callers reach the descriptor pair
 * through getResource.
 */
package com.misator.games.megaflux.catalog;

import com.misator.engine.andengine.ads.model.TexturePackType;

public enum TextPackResource {
	/**
	 * Every pair follows the pattern txtpck_<name>.xml then txtpck_<name>_low.xml, and a new
	 * constant keeps both the pattern and that order.
	 */
	MAIN(new TexturePackType("txtpck_main.xml", "txtpck_main_low.xml")),
	COMMUNITY(new TexturePackType("txtpck_community.xml", "txtpck_community_low.xml")),
	LOGOS(new TexturePackType("txtpck_logos.xml", "txtpck_logos_low.xml")),
	ABOUT(new TexturePackType("txtpck_about.xml", "txtpck_about_low.xml")),
	SETTINGS(new TexturePackType("txtpck_settings.xml", "txtpck_settings_low.xml")),
	IAP(new TexturePackType("txtpck_iap.xml", "txtpck_iap_low.xml")),
	EDITOR(new TexturePackType("txtpck_editor.xml", "txtpck_editor_low.xml")),
	WORLD(new TexturePackType("txtpck_world.xml", "txtpck_world_low.xml")),
	HIGHSCORES(new TexturePackType("txtpck_highscores.xml", "txtpck_highscores_low.xml")),
	GAME(new TexturePackType("txtpck_game.xml", "txtpck_game_low.xml")),
	ACHIEVS_ONE(new TexturePackType("txtpck_achievs_one.xml", "txtpck_achievs_one_low.xml")),
	ACHIEVS_TWO(new TexturePackType("txtpck_achievs_two.xml", "txtpck_achievs_two_low.xml")),
	DIFFICULTY(new TexturePackType("txtpck_difficulty.xml", "txtpck_difficulty_low.xml")),
	MISC(new TexturePackType("txtpck_misc.xml", "txtpck_misc_low.xml")),
	TILES_ONE(new TexturePackType("txtpck_tiles_one.xml", "txtpck_tiles_one_low.xml")),
	TILES_TWO(new TexturePackType("txtpck_tiles_two.xml", "txtpck_tiles_two_low.xml"));
	
    private TexturePackType resource;
    
    TextPackResource(final TexturePackType pResource) {
    	this.resource = pResource;
    }
    
    /**
     * Returns the instance set at construction, since the private field is assigned only in the
     * constructor.
     */
    public final TexturePackType getResource() {
		return this.resource;
	}
}
