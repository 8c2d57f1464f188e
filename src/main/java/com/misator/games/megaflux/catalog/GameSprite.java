/*
 * Maps each game and menu sprite to a resource descriptor that the engine's TextureManager builds
 * from a packed texture sheet and a position inside that sheet. Each constant's argument is
 * evaluated once, when the enum class is initialized. That argument calls one of three static
 * factories: createTile for single images, or createAnimation and createSpacedAnimation for tiled
 * ones, where createAnimation ends in createSpacedAnimation. Both tiled paths take the sheet from
 * TextPackResource.getResource() and pass it, with the numbers, to TextureManager, and the enum
 * keeps whatever descriptor comes back. BG_MAIN alone skips the factories and wraps two image
 * paths in a TextureType directly.
 */
package com.misator.games.megaflux.catalog;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.PackedTexture;
import com.misator.engine.andengine.ads.model.PackedTiledTexture;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.TextureType;

/**
 * Declaration order sets ordinal() and the order of values(), so inserting or moving a constant
 * shifts every later ordinal. Constant arguments run before any other static field of this enum is
 * initialized. A static helper called from them that read such a field would therefore see its
 * default value, so the factories below must stay self-contained.
 */
public enum GameSprite {
	/*
	 *  GAME
	 */
	
	// Tiles
	COMPONENT_EMPTY(createTile(TextPackResource.TILES_TWO, 8)),
	
	/**
	 * The first argument alone decides which sheet a sprite comes from, and the pipes span both
	 * TILES_ONE and TILES_TWO. Moving art to another sheet means changing both the pack and the
	 * index here. For example, PIPE_STRAIGHT resolves to
	 * TextureManager.getRegionKey(TILES_ONE.getResource(), 36).
	 */
	PIPE_STRAIGHT(createTile(TextPackResource.TILES_ONE, 36)),
	PIPE_BENT(createTile(TextPackResource.TILES_TWO, 13)),
	PIPE_TEE(createTile(TextPackResource.TILES_ONE, 37)),
	PIPE_CROSS_BG(createTile(TextPackResource.TILES_TWO, 14)),
	PIPE_CROSS_EXTENSION(createTile(TextPackResource.TILES_ONE, 35)),
	
	/**
	 * Entries built with createTile hold a PackedTexture, and entries built with createAnimation
	 * hold a PackedTiledTexture. Both are stored under the common ResourceType, so code reading
	 * getTexture() has to know which kind a given constant holds before treating it as tiled.
	 */
	COMPONENT_GENERATOR_BG_CAT(createTile(TextPackResource.TILES_ONE, 8)),
	/**
	 * Worked trace: createAnimation(TILES_ONE, 0, 1, 8) becomes createSpacedAnimation(TILES_ONE,
	 * 0, 1, 8, 0.0f), which then calls TextureManager.getPackedRegionKey(TILES_ONE.getResource(),
	 * 0, 1, 8, 0.0f).
	 */
	COMPONENT_GENERATOR_ANIM(createAnimation(TextPackResource.TILES_ONE, 0, 1, 8)),
	/**
	 * Same sheet and cols as the neighbouring animations, but frameCount is 2 instead of 8. Each
	 * animation's frame count is set per constant rather than per component.
	 */
	COMPONENT_GENERATOR_OVERLOAD_ANIM(createAnimation(TextPackResource.TILES_ONE, 2, 1, 2)),
	COMPONENT_GENERATOR_DESTRUCTION_ANIM(createAnimation(TextPackResource.TILES_ONE, 1, 1, 8)),
	COMPONENT_GENERATOR_BG_00(createTile(TextPackResource.TILES_ONE, 3)),
	COMPONENT_GENERATOR_BG_01(createTile(TextPackResource.TILES_ONE, 4)),	
	COMPONENT_GENERATOR_BG_02(createTile(TextPackResource.TILES_ONE, 5)),
	COMPONENT_GENERATOR_BG_03(createTile(TextPackResource.TILES_ONE, 6)),
	COMPONENT_GENERATOR_BG_04(createTile(TextPackResource.TILES_ONE, 7)),
	
	COMPONENT_GENERATOR_INFECTED_BG_CAT(createTile(TextPackResource.TILES_ONE, 11)),	
	COMPONENT_GENERATOR_INFECTED_ANIM(createAnimation(TextPackResource.TILES_ONE, 9, 1, 8)),
	COMPONENT_GENERATOR_INFECTED_DESTRUCTION_ANIM(createAnimation(TextPackResource.TILES_ONE, 10, 1, 8)),
	
	COMPONENT_HEATSINK_BG_CAT(createTile(TextPackResource.TILES_ONE, 17)),
	/**
	 * The heatsink animation comes from TILES_TWO with frameCount 16, while its background and
	 * extension tiles come from TILES_ONE. One component's sprites can therefore live on two
	 * different sheets.
	 */
	COMPONENT_HEATSINK_ANIM(createAnimation(TextPackResource.TILES_TWO, 9, 1, 16)),
	COMPONENT_HEATSINK_BG_00(createTile(TextPackResource.TILES_ONE, 12)),
	COMPONENT_HEATSINK_BG_01(createTile(TextPackResource.TILES_ONE, 13)),
	COMPONENT_HEATSINK_BG_02(createTile(TextPackResource.TILES_ONE, 14)),
	COMPONENT_HEATSINK_BG_03(createTile(TextPackResource.TILES_ONE, 15)),
	COMPONENT_HEATSINK_BG_04(createTile(TextPackResource.TILES_ONE, 16)),
	/**
	 * Index order on the sheet does not follow declaration order. These extensions use 20, 18, 19
	 * and 21 in turn, so a new entry needs its actual sheet index, not the next number in the
	 * list.
	 */
	COMPONENT_HEATSINK_EXTENSION_STRAIGHT(createTile(TextPackResource.TILES_ONE, 20)),
	COMPONENT_HEATSINK_EXTENSION_BENT_BOT(createTile(TextPackResource.TILES_ONE, 18)),
	COMPONENT_HEATSINK_EXTENSION_BENT_LEFT(createTile(TextPackResource.TILES_ONE, 19)),	
	COMPONENT_HEATSINK_EXTENSION_TEE_BOT(createTile(TextPackResource.TILES_ONE, 21)),
	
	COMPONENT_RADIOEMITTER_BG_CAT(createTile(TextPackResource.TILES_ONE, 23)),
	COMPONENT_RADIOEMITTER_ANIM(createAnimation(TextPackResource.TILES_ONE, 22, 1, 8)),
	COMPONENT_RADIORECEIVER_BG_CAT(createTile(TextPackResource.TILES_ONE, 25)),
	COMPONENT_RADIORECEIVER_ANIM(createAnimation(TextPackResource.TILES_ONE, 24, 1, 8)),

	COMPONENT_RESISTANCE_ANIM(createAnimation(TextPackResource.TILES_ONE, 26, 1, 8)),
	COMPONENT_RESISTANCE_BG_01(createTile(TextPackResource.TILES_ONE, 27)),
	COMPONENT_RESISTANCE_BG_02(createTile(TextPackResource.TILES_ONE, 28)),	
	COMPONENT_RESISTANCE_BG_03(createTile(TextPackResource.TILES_ONE, 29)),
	
	/**
	 * All three reverser sprites come from TILES_TWO. The two animations both use cols 1 and
	 * frameCount 16, like the heatsink and capacitor animations on the same sheet.
	 */
	COMPONENT_REVERSER_BG(createTile(TextPackResource.TILES_TWO, 11)),
	COMPONENT_REVERSER_ANIM(createAnimation(TextPackResource.TILES_TWO, 10, 1, 16)),
	COMPONENT_REVERSER_ZIP_ANIM(createAnimation(TextPackResource.TILES_TWO, 12, 1, 16)),
	
	COMPONENT_UNZIPPER_ANIM(createAnimation(TextPackResource.TILES_ONE, 30, 1, 8)),
	COMPONENT_UNZIPPER_EXTENSION_STRAIGHT(createTile(TextPackResource.TILES_ONE, 33)),
	COMPONENT_UNZIPPER_EXTENSION_BENT_BOT(createTile(TextPackResource.TILES_ONE, 31)),
	COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT(createTile(TextPackResource.TILES_ONE, 32)),	
	COMPONENT_UNZIPPER_EXTENSION_TEE_BOT(createTile(TextPackResource.TILES_ONE, 34)),
	
	COMPONENT_ANTIVIRUS_CAT_ANIM(createAnimation(TextPackResource.TILES_TWO, 0, 1, 8)),	
	COMPONENT_ANTIVIRUSYELLOW_ANIM(createAnimation(TextPackResource.TILES_TWO, 2, 1, 8)),	
	COMPONENT_ANTIVIRUSBLUE_ANIM(createAnimation(TextPackResource.TILES_TWO, 1, 1, 8)),
	
	COMPONENT_CAPACITOR_BG_CAT(createTile(TextPackResource.TILES_TWO, 7)),	
	COMPONENT_CAPACITOR_ANIM(createAnimation(TextPackResource.TILES_TWO, 3, 1, 16)),
	COMPONENT_CAPACITOR_BG1(createTile(TextPackResource.TILES_TWO, 4)),	
	COMPONENT_CAPACITOR_BG2(createTile(TextPackResource.TILES_TWO, 5)),	
	COMPONENT_CAPACITOR_BG3(createTile(TextPackResource.TILES_TWO, 6)),	
	
	/**
	 * The clean processor animation passes frameCount 5, while the infected animations pass 8.
	 * Each value goes unchanged to getPackedRegionKey through createSpacedAnimation with delta
	 * 0.0f.
	 */
	PROCESSOR_CLEAN_ANIM(createAnimation(TextPackResource.TILES_TWO, 20, 1, 5)),
	PROCESSOR_INFECTED_ANIM(createAnimation(TextPackResource.TILES_TWO, 24, 1, 8)),
	PROCESSOR_INFECTED_DESTRUCTION_ANIM(createAnimation(TextPackResource.TILES_TWO, 25, 1, 8)),
	PROCESSOR_BG_00(createTile(TextPackResource.TILES_TWO, 15)),
	PROCESSOR_BG_01(createTile(TextPackResource.TILES_TWO, 16)),
	PROCESSOR_BG_02(createTile(TextPackResource.TILES_TWO, 17)),
	PROCESSOR_BG_03(createTile(TextPackResource.TILES_TWO, 18)),
	PROCESSOR_BG_04(createTile(TextPackResource.TILES_TWO, 19)),
	PROCESSOR_EXTENSION(createTile(TextPackResource.TILES_TWO, 23)),
	PROCESSOR_ENTRY(createTile(TextPackResource.TILES_TWO, 21)),
	PROCESSOR_INFECTED_ENTRY(createTile(TextPackResource.TILES_TWO, 26)),
	PROCESSOR_ENTRY_EDITOR(createTile(TextPackResource.TILES_TWO, 22)),
	
	// Logos
	LOGO_MISATOR(createTile(TextPackResource.LOGOS, 2)),
	/**
	 * The logos take LOGOS indices 2, 1 and 0 in declaration order. Like every entry here, the
	 * index is set per constant and does not depend on the constant's ordinal.
	 */
	LOGO_SCORELOOP(createTile(TextPackResource.LOGOS, 1)),
	LOGO_ANDENGINE(createTile(TextPackResource.LOGOS, 0)),
	
	// Topic : Difficulty
	BUTTON_RELAX_EASY(createAnimation(TextPackResource.DIFFICULTY, 4, 1, 2)),
	/**
	 * Most buttons from here on are createAnimation calls with cols 1 and frameCount 2. For
	 * example, BUTTON_RELAX_MEDIUM reaches getPackedRegionKey(DIFFICULTY.getResource(), 6, 1, 2,
	 * 0.0f).
	 */
	BUTTON_RELAX_MEDIUM(createAnimation(TextPackResource.DIFFICULTY, 6, 1, 2)),
	BUTTON_RELAX_HARD(createAnimation(TextPackResource.DIFFICULTY, 5, 1, 2)),
	BUTTON_POPUP_SMALL(createAnimation(TextPackResource.DIFFICULTY, 0, 1, 2)),
	BUTTON_POPUP_SMALL_VALID(createAnimation(TextPackResource.DIFFICULTY, 2, 1, 2)),
	BUTTON_POPUP_SMALL_YELLOW(createAnimation(TextPackResource.DIFFICULTY, 3, 1, 2)),
	BUTTON_POPUP_SMALL_RED(createAnimation(TextPackResource.DIFFICULTY, 1, 1, 2)),
	
	// Topic : IAP
	BUTTON_HINT(createAnimation(TextPackResource.IAP, 2, 1, 2)),
	/**
	 * Unlike its IAP neighbours, this entry is a single tile, so getTexture() returns a
	 * PackedTexture here rather than a PackedTiledTexture.
	 */
	BUTTON_HINT_PLUS(createTile(TextPackResource.IAP, 3)),
	BUTTON_HINT_PURCHASE1(createAnimation(TextPackResource.IAP, 4, 1, 2)),
	BUTTON_HINT_PURCHASE2(createAnimation(TextPackResource.IAP, 5, 1, 2)),
	BUTTON_HINT_PURCHASE3(createAnimation(TextPackResource.IAP, 6, 1, 2)),
	BUTTON_SHOP(createAnimation(TextPackResource.IAP, 7, 1, 2)),
	BUTTON_ADSFREE(createAnimation(TextPackResource.IAP, 1, 1, 2)),	
	BUTTON_ADSFREE_SIGN(createTile(TextPackResource.IAP, 0)),	
	GAUGE_EMPTY(createTile(TextPackResource.IAP, 8)),	
	GAUGE_FILLING(createTile(TextPackResource.IAP, 9)),	
	GAUGE_FULL(createTile(TextPackResource.IAP, 10)),	
	GAUGE_TICK_OFF(createTile(TextPackResource.IAP, 11)),	
	GAUGE_TICK_ON(createTile(TextPackResource.IAP, 12)),	
	
	// Topic : Settings
	BUTTON_VALIDATE_DISABLED(createAnimation(TextPackResource.SETTINGS, 3, 1, 2)),
	BUTTON_VALIDATE_ENABLED(createAnimation(TextPackResource.SETTINGS, 4, 1, 2)),
	/**
	 * The spaced form passes a non-zero delta. Here delta is 12.0f, handed unchanged to
	 * getPackedRegionKey, while every plain createAnimation call passes 0.0f.
	 */
	BUTTON_MENU_ABOUT(createSpacedAnimation(TextPackResource.SETTINGS, 0, 1, 2, 12.0f)),
	BUTTON_MENU_HELP(createSpacedAnimation(TextPackResource.SETTINGS, 1, 1, 2, 12.0f)),
	BUTTON_MAIN_PROFILE(createSpacedAnimation(TextPackResource.SETTINGS, 2, 1, 2, 12.0f)),

	// Topic : Editor
	BUTTON_MENU_LARGE(createSpacedAnimation(TextPackResource.EDITOR, 6, 1, 2, 14.0f)),
	/**
	 * Both large menu buttons use delta 14.0f. In this enum only the EDITOR sheet uses that value;
	 * every other spaced animation uses 12.0f.
	 */
	BUTTON_MENU_LARGE_VALID(createSpacedAnimation(TextPackResource.EDITOR, 7, 1, 2, 14.0f)),
	BUTTON_SAVE(createAnimation(TextPackResource.EDITOR, 8, 1, 2)),	
	BUTTON_EDITOR_COMPONENT(createAnimation(TextPackResource.EDITOR, 1, 1, 2)),
	BUTTON_EDITOR_COMPONENTS_STORED(createAnimation(TextPackResource.EDITOR, 2, 1, 2)),
	BUTTON_EDITOR_PIPE(createAnimation(TextPackResource.EDITOR, 3, 1, 2)),
	BUTTON_EDITOR_PROCESSOR(createAnimation(TextPackResource.EDITOR, 4, 1, 2)),
	BUTTON_EDITOR_PROCESSOR_INFECTED(createAnimation(TextPackResource.EDITOR, 5, 1, 2)),
	BUTTON_DELETE(createAnimation(TextPackResource.EDITOR, 0, 1, 2)),	
	ANIM_SAVING(createAnimation(TextPackResource.EDITOR, 9, 1, 8)),
	
	// Topic : Highscores
	BUTTON_FIRST(createAnimation(TextPackResource.HIGHSCORES, 1, 1, 2)),
	BUTTON_LAST(createAnimation(TextPackResource.HIGHSCORES, 2, 1, 2)),
	BUTTON_SCORELOOP(createAnimation(TextPackResource.HIGHSCORES, 10, 1, 2)),
	/**
	 * This is the only spaced animation on the HIGHSCORES sheet, and it uses 12.0f like the
	 * settings and main-menu buttons.
	 */
	BUTTON_PROFILE_RESET(createSpacedAnimation(TextPackResource.HIGHSCORES, 4, 1, 2, 12.0f)),	
	BUTTON_PROFILE_RELAX(createAnimation(TextPackResource.HIGHSCORES, 9, 1, 2)),
	BUTTON_PROFILE_CHALLENGE(createAnimation(TextPackResource.HIGHSCORES, 7, 1, 2)),
	BUTTON_PROFILE_COMMUNITY(createAnimation(TextPackResource.HIGHSCORES, 8, 1, 2)),
	BUTTON_PROFILE_ALL(createAnimation(TextPackResource.HIGHSCORES, 6, 1, 2)),
	BUTTON_ME(createAnimation(TextPackResource.HIGHSCORES, 3, 1, 2)),
	BUTTON_PARAMS(createAnimation(TextPackResource.HIGHSCORES, 5, 1, 2)),
	BG_HIGHSCORE_CURRENT_USER(createTile(TextPackResource.HIGHSCORES, 0)),
	ICON_ACHIEVS_EMPTY(createTile(TextPackResource.HIGHSCORES, 14)),
	ICON_ACHIEVS_25(createTile(TextPackResource.HIGHSCORES, 11)),
	ICON_ACHIEVS_50(createTile(TextPackResource.HIGHSCORES, 12)),
	ICON_ACHIEVS_75(createTile(TextPackResource.HIGHSCORES, 13)),
	
	// Topic : About
	BUTTON_SOCIAL_WEB(createAnimation(TextPackResource.ABOUT, 2, 1, 2)),
	BUTTON_SOCIAL_FACEBOOK(createAnimation(TextPackResource.ABOUT, 0, 1, 2)),
	BUTTON_SOCIAL_TWITTER(createAnimation(TextPackResource.ABOUT, 1, 1, 2)),	
	TITLE_LARGE(createTile(TextPackResource.ABOUT, 3)),	
	
	// Topic : Main
	BUTTON_MAIN_RELAX(createSpacedAnimation(TextPackResource.MAIN, 5, 1, 2, 12.0f)),
	BUTTON_MAIN_CHALLENGE(createSpacedAnimation(TextPackResource.MAIN, 2, 1, 2, 12.0f)),
	BUTTON_MAIN_SETTINGS(createSpacedAnimation(TextPackResource.MAIN, 6, 1, 2, 12.0f)),
	BUTTON_MAIN_HIGHSCORES(createSpacedAnimation(TextPackResource.MAIN, 4, 1, 2, 12.0f)),
	BUTTON_MAIN_EDITOR(createSpacedAnimation(TextPackResource.MAIN, 3, 1, 2, 12.0f)),
	BUTTON_MAIN_ACHIEVS(createSpacedAnimation(TextPackResource.MAIN, 0, 1, 2, 12.0f)),
	BUTTON_MAIN_COMMUNITY(createSpacedAnimation(TextPackResource.MAIN, 1, 1, 2, 12.0f)),
	/**
	 * These three are plain tiles on MAIN at indices 8, 9 and 10, declared among the spaced
	 * main-menu buttons that use indices 0 to 6.
	 */
	GIFTIZ_LOGO(createTile(TextPackResource.MAIN, 8)),
	GIFTIZ_LOGO_BADGE(createTile(TextPackResource.MAIN, 9)),
	GIFTIZ_LOGO_WARNING(createTile(TextPackResource.MAIN, 10)),
	BUTTON_SHARE(createAnimation(TextPackResource.MAIN, 7, 1, 2)),
	
	// Topic : Challenge
	BG_HUD_TOP(createTile(TextPackResource.WORLD, 0)),
	BUTTON_SOLO_NORMAL(createAnimation(TextPackResource.WORLD, 7, 1, 2)),
	BUTTON_SOLO_BOSS(createAnimation(TextPackResource.WORLD, 5, 1, 2)),
	BUTTON_SOLO_MYSTERY(createAnimation(TextPackResource.WORLD, 6, 1, 2)),
	BUTTON_SOLO_STARS_0(createTile(TextPackResource.WORLD, 8)),
	BUTTON_SOLO_STARS_1(createTile(TextPackResource.WORLD, 9)),
	BUTTON_SOLO_STARS_2(createTile(TextPackResource.WORLD, 10)),
	BUTTON_SOLO_STARS_3(createTile(TextPackResource.WORLD, 11)),
	ANIM_BUTTON_SOLO_COMPLETED(createAnimation(TextPackResource.WORLD, 1, 1, 5)),
	ANIM_BUTTON_SOLO_PERFECT(createAnimation(TextPackResource.WORLD, 2, 1, 5)),
	/**
	 * Both unlock animations pass frameCount 6, while the completed and perfect animations above
	 * pass 5.
	 */
	ANIM_BUTTON_SOLO_UNLOCKED(createAnimation(TextPackResource.WORLD, 3, 1, 6)),
	ANIM_BUTTON_SOLO_UNLOCKED_BOSS(createAnimation(TextPackResource.WORLD, 4, 1, 6)),
	
	// Topic : Community
	BUTTON_COMMUNITY_BIG(createAnimation(TextPackResource.COMMUNITY, 2, 1, 2)),
	BUTTON_FILTER(createAnimation(TextPackResource.COMMUNITY, 3, 1, 6)),
	BUTTON_ORDER_RATE(createAnimation(TextPackResource.COMMUNITY, 6, 1, 6)),
	BUTTON_ORDER_PLAY(createAnimation(TextPackResource.COMMUNITY, 5, 1, 6)),
	BUTTON_ORDER_FRESH(createAnimation(TextPackResource.COMMUNITY, 4, 1, 6)),
	ICON_RATE_GOOD(createTile(TextPackResource.COMMUNITY, 1)),
	ICON_RATE_BAD(createTile(TextPackResource.COMMUNITY, 0)),
	ICON_PLAY(createTile(TextPackResource.COMMUNITY, 7)),
	
	// Topic : Misc
	POPUP_BG(createAnimation(TextPackResource.MISC, 23, 3, 3)),
	/**
	 * It uses the same cols value as POPUP_BG but frameCount 4, so the two popup backgrounds pass
	 * different frame counts for the same cols.
	 */
	POPUP_TITLE_BG(createAnimation(TextPackResource.MISC, 24, 3, 4)),
	ANIM_LOADING(createAnimation(TextPackResource.MISC, 22, 1, 5)),
	DUST_FLUX_DESTRUCTION(createTile(TextPackResource.MISC, 11)),
	BUTTON_VALIDATE(createAnimation(TextPackResource.MISC, 10, 1, 2)),
	BUTTON_CLOSE(createAnimation(TextPackResource.MISC, 1, 1, 2)),	
	BUTTON_INFO(createAnimation(TextPackResource.MISC, 2, 1, 2)),	
	BUTTON_BACK(createAnimation(TextPackResource.MISC, 0, 1, 2)),	
	BUTTON_NEXT(createAnimation(TextPackResource.MISC, 6, 1, 2)),	
	BUTTON_MENU(createSpacedAnimation(TextPackResource.MISC, 3, 1, 2, 12.0f)),
	BUTTON_MUSIC_DISABLED(createAnimation(TextPackResource.MISC, 4, 1, 2)),	
	BUTTON_MUSIC_ENABLED(createAnimation(TextPackResource.MISC, 5, 1, 2)),
	BUTTON_SFX_DISABLED(createAnimation(TextPackResource.MISC, 8, 1, 2)),	
	BUTTON_SFX_ENABLED(createAnimation(TextPackResource.MISC, 9, 1, 2)),
	BUTTON_RETRY(createAnimation(TextPackResource.MISC, 7, 1, 2)),	
	TUTO_STRENGTH_1(createTile(TextPackResource.MISC, 26)),		
	TUTO_SPEED_1(createTile(TextPackResource.MISC, 25)),	
	ICON_POINTS(createTile(TextPackResource.MISC, 19)),		
	ICON_CLOCK(createTile(TextPackResource.MISC, 17)),		
	ICON_WARNING(createTile(TextPackResource.MISC, 21)),		
	ICON_INFO(createTile(TextPackResource.MISC, 18)),		
	ICON_STAR(createTile(TextPackResource.MISC, 20)),		
	ANIM_FLUX_DESTRUCTION_00(createAnimation(TextPackResource.MISC, 13, 1, 4)),
	ANIM_FLUX_DESTRUCTION_01(createAnimation(TextPackResource.MISC, 14, 1, 4)),
	ANIM_FLUX_DESTRUCTION_02(createAnimation(TextPackResource.MISC, 15, 1, 4)),
	ANIM_FLUX_DESTRUCTION_03(createAnimation(TextPackResource.MISC, 16, 1, 4)),
	/**
	 * This entry has the largest numbers in the enum: createAnimation(MISC, 12, 12, 22) resolves
	 * to getPackedRegionKey(MISC.getResource(), 12, 12, 22, 0.0f).
	 */
	FLUXES(createAnimation(TextPackResource.MISC, 12, 12, 22)),
	
	// Topic : Game
	BG_HUD_BOTTOM(createTile(TextPackResource.GAME, 1)),
	BG_COMPONENTS_LIST(createTile(TextPackResource.GAME, 0)),
	BG_TILE_SELECTED(createTile(TextPackResource.GAME, 2)),
	BUTTON_HIGHSCORE(createAnimation(TextPackResource.GAME, 5, 1, 2)),
	BUTTON_HINT_ANIM(createAnimation(TextPackResource.GAME, 6, 1, 10)),	
	BUTTON_PAUSE(createAnimation(TextPackResource.GAME, 7, 1, 2)),
	BUTTON_VIEW(createAnimation(TextPackResource.GAME, 11, 1, 2)),
	BUTTON_ACCELERATE(createAnimation(TextPackResource.GAME, 3, 1, 2)),
	ANIM_SCROLL_LEFT(createAnimation(TextPackResource.GAME, 17, 1, 4)),
	ANIM_SCROLL_RIGHT(createAnimation(TextPackResource.GAME, 18, 1, 4)),
	ANIM_ICON_CLOCK(createAnimation(TextPackResource.GAME, 12, 1, 12)),
	ANIM_ICON_STAR(createAnimation(TextPackResource.GAME, 13, 1, 10)),
	ANIM_ICON_STAR_NEW(createAnimation(TextPackResource.GAME, 14, 1, 10)),
	ICON_STAR_POPUP_EMPTY(createTile(TextPackResource.GAME, 15)),
	ICON_STAR_POPUP_FILLED(createTile(TextPackResource.GAME, 16)),
	
	// Topic : Editor
	BUTTON_EDITOR_PLAY(createAnimation(TextPackResource.GAME, 4, 1, 2)),
	BUTTON_SUBMIT(createAnimation(TextPackResource.GAME, 10, 1, 2)),
	BUTTON_RATE_GOOD(createAnimation(TextPackResource.GAME, 9, 1, 2)),
	BUTTON_RATE_BAD(createAnimation(TextPackResource.GAME, 8, 1, 2)),
	
	/*
	 * Achievements
	 */	
	
	// Overall
	ACHIEV_FINISHSECRETLEVEL(createTile(TextPackResource.ACHIEVS_ONE, 4)),
	/**
	 * Every achievement icon is a plain tile, so each getTexture() in this range returns a
	 * PackedTexture. The headings group icons by game mode, while the ACHIEVS_ONE and ACHIEVS_TWO
	 * split is a separate choice.
	 */
	ACHIEV_XPOINTS_SAMEGAME_2(createTile(TextPackResource.ACHIEVS_ONE, 31)),
	ACHIEV_XPOINTS_SAMEGAME_3(createTile(TextPackResource.ACHIEVS_ONE, 32)),
	ACHIEV_XPERFECTS_2(createTile(TextPackResource.ACHIEVS_ONE, 26)),
	ACHIEV_XPERFECTS_3(createTile(TextPackResource.ACHIEVS_ONE, 27)),
	ACHIEV_XPROC_2(createTile(TextPackResource.ACHIEVS_ONE, 33)),
	ACHIEV_XPROC_3(createTile(TextPackResource.ACHIEVS_ONE, 34)),
	
	// Game
	ACHIEV_FLUXCONFLICT(createTile(TextPackResource.ACHIEVS_ONE, 6)),
	ACHIEV_CREATEGREEN(createTile(TextPackResource.ACHIEVS_ONE, 3)),
	ACHIEV_LEVELCOMPLETED_2(createTile(TextPackResource.ACHIEVS_ONE, 8)),
	ACHIEV_LEVELCOMPLETED_3(createTile(TextPackResource.ACHIEVS_ONE, 9)),
	ACHIEV_BOSSCOMPLETED_3(createTile(TextPackResource.ACHIEVS_ONE, 2)),
	ACHIEV_TOPX_SOLO(createTile(TextPackResource.ACHIEVS_ONE, 20)),
	ACHIEV_XSTARS_1(createTile(TextPackResource.ACHIEVS_ONE, 35)),
	ACHIEV_XSTARS_2(createTile(TextPackResource.ACHIEVS_ONE, 36)),
	ACHIEV_XSTARS_3(createTile(TextPackResource.ACHIEVS_ONE, 37)),
	ACHIEV_XPOINTS_1(createTile(TextPackResource.ACHIEVS_ONE, 28)),
	ACHIEV_XPOINTS_2(createTile(TextPackResource.ACHIEVS_ONE, 29)),
	ACHIEV_XPOINTS_3(createTile(TextPackResource.ACHIEVS_ONE, 30)),
	ACHIEV_XTURN_2(createTile(TextPackResource.ACHIEVS_ONE, 40)),
	ACHIEV_XTURN_3(createTile(TextPackResource.ACHIEVS_ONE, 41)),
	ACHIEV_FINISHXS_3(createTile(TextPackResource.ACHIEVS_ONE, 5)),
	ACHIEV_UNLOCKXTREME(createTile(TextPackResource.ACHIEVS_ONE, 23)),
	ACHIEV_XSTARS_DIFFGAME_2(createTile(TextPackResource.ACHIEVS_ONE, 38)),
	ACHIEV_XSTARS_DIFFGAME_3(createTile(TextPackResource.ACHIEVS_ONE, 39)),
	ACHIEV_XCOMP_2(createTile(TextPackResource.ACHIEVS_ONE, 24)),
	ACHIEV_XCOMP_3(createTile(TextPackResource.ACHIEVS_ONE, 25)),
	
	// Relax
	ACHIEV_BESTSCORE_RELAX(createTile(TextPackResource.ACHIEVS_ONE, 1)),
	ACHIEV_LVL_RELAX_2(createTile(TextPackResource.ACHIEVS_ONE, 11)),
	ACHIEV_LVL_RELAX_3(createTile(TextPackResource.ACHIEVS_ONE, 12)),
	ACHIEV_PERFECTS_1WORLD(createTile(TextPackResource.ACHIEVS_ONE, 13)),
	ACHIEV_PERFECTS_RELAX(createTile(TextPackResource.ACHIEVS_ONE, 15)),
	ACHIEV_REVERSER(createTile(TextPackResource.ACHIEVS_ONE, 16)),
	ACHIEV_STARS_RELAX(createTile(TextPackResource.ACHIEVS_ONE, 18)),
	ACHIEV_TOPX_RELAX(createTile(TextPackResource.ACHIEVS_ONE, 19)),
	ACHIEV_UNLOCKEASY(createTile(TextPackResource.ACHIEVS_ONE, 21)),
	ACHIEV_UNLOCKMEDIUM(createTile(TextPackResource.ACHIEVS_ONE, 22)),
	
	// Community
	ACHIEV_BESTSCORE_COMMUNITY(createTile(TextPackResource.ACHIEVS_ONE, 0)),
	ACHIEV_HELP(createTile(TextPackResource.ACHIEVS_ONE, 7)),
	ACHIEV_LVL_COMMUNITY_3(createTile(TextPackResource.ACHIEVS_ONE, 10)),
	ACHIEV_PERFECTS_COMMUNITY(createTile(TextPackResource.ACHIEVS_ONE, 14)),
	ACHIEV_STARS_COMMUNITY(createTile(TextPackResource.ACHIEVS_ONE, 17)),
	
	// More..
	ACHIEV_BOSSCOMPLETED_2(createTile(TextPackResource.ACHIEVS_TWO, 2)),
	/**
	 * Tiers of one achievement can sit on different sheets. For example, ACHIEV_FINISHXS_1 and
	 * ACHIEV_FINISHXS_2 come from ACHIEVS_TWO, while ACHIEV_FINISHXS_3 comes from ACHIEVS_ONE.
	 */
	ACHIEV_FINISHXS_2(createTile(TextPackResource.ACHIEVS_TWO, 7)),
	ACHIEV_LVL_COMMUNITY_2(createTile(TextPackResource.ACHIEVS_TWO, 17)),
	ACHIEV_TOPX_COMMUNITY(createTile(TextPackResource.ACHIEVS_TWO, 23)),
	ACHIEV_SCORE_INFERIOR(createTile(TextPackResource.ACHIEVS_TWO, 21)),
	ACHIEV_LVL_COMMUNITY_1(createTile(TextPackResource.ACHIEVS_TWO, 16)),
	ACHIEV_GRIDRATED(createTile(TextPackResource.ACHIEVS_TWO, 9)),
	ACHIEV_GRIDSUBMITTED(createTile(TextPackResource.ACHIEVS_TWO, 10)),
	ACHIEV_UNLOCKHARD(createTile(TextPackResource.ACHIEVS_TWO, 25)),
	ACHIEV_UNZIPPER(createTile(TextPackResource.ACHIEVS_TWO, 26)),
	ACHIEV_HEATSINK(createTile(TextPackResource.ACHIEVS_TWO, 11)),
	ACHIEV_LVL_RELAX_1(createTile(TextPackResource.ACHIEVS_TWO, 18)),
	ACHIEV_XCOMP_1(createTile(TextPackResource.ACHIEVS_TWO, 27)),
	ACHIEV_42(createTile(TextPackResource.ACHIEVS_TWO, 0)),	
	ACHIEV_XSTARS_DIFFGAME_1(createTile(TextPackResource.ACHIEVS_TWO, 32)),
	ACHIEV_XTURN_1(createTile(TextPackResource.ACHIEVS_TWO, 33)),
	ACHIEV_XTURN_SAMEGAME(createTile(TextPackResource.ACHIEVS_TWO, 34)),	
	ACHIEV_FINISHXS_1(createTile(TextPackResource.ACHIEVS_TWO, 6)),
	ACHIEV_DESTROYVIRUS(createTile(TextPackResource.ACHIEVS_TWO, 5)),
	ACHIEV_FINISHXS_BOSS(createTile(TextPackResource.ACHIEVS_TWO, 8)),
	ACHIEV_LEVELCOMPLETED_1(createTile(TextPackResource.ACHIEVS_TWO, 12)),
	ACHIEV_BOSSCOMPLETED_1(createTile(TextPackResource.ACHIEVS_TWO, 1)),	
	ACHIEV_XHOURSPLAYED(createTile(TextPackResource.ACHIEVS_TWO, 28)),
	ACHIEV_XPROC_1(createTile(TextPackResource.ACHIEVS_TWO, 31)),
	ACHIEV_SAVEPROC(createTile(TextPackResource.ACHIEVS_TWO, 20)),
	ACHIEV_CREATENAME(createTile(TextPackResource.ACHIEVS_TWO, 3)),
	ACHIEV_CREATEVALID(createTile(TextPackResource.ACHIEVS_TWO, 4)),
	ACHIEV_UNLOCKALLEDITOR(createTile(TextPackResource.ACHIEVS_TWO, 24)),
	ACHIEV_LOSE_SHORTCIRCUIT(createTile(TextPackResource.ACHIEVS_TWO, 15)),
	ACHIEV_LOSE_NEGAFLUX(createTile(TextPackResource.ACHIEVS_TWO, 14)),
	ACHIEV_MISATOR(createTile(TextPackResource.ACHIEVS_TWO, 22)),
	ACHIEV_XPOINTS_SAMEGAME_1(createTile(TextPackResource.ACHIEVS_TWO, 30)),
	ACHIEV_XPERFECTS_1(createTile(TextPackResource.ACHIEVS_TWO, 29)),	
	/**
	 * ACHIEV_LOCKED and ACHIEV_MYSTERY are ordinary tiles on ACHIEVS_TWO, built exactly like the
	 * achievement icons around them.
	 */
	ACHIEV_LOCKED(createTile(TextPackResource.ACHIEVS_TWO, 13)),
	ACHIEV_MYSTERY(createTile(TextPackResource.ACHIEVS_TWO, 19)),
	
	/*
	 * Backgrounds
	 */
	BG_MAIN(new TextureType("backgrounds/bg_main.jpg", "backgrounds/bg_main_low.jpg"));
	
	/**
	 * Depending on the constant, this holds a PackedTexture, a PackedTiledTexture, or the
	 * TextureType given to BG_MAIN. It is assigned only in the constructor, and the enum offers no
	 * way to replace it.
	 */
	private ResourceType texture;
	
	/**
	 * This runs once per constant, in declaration order, during class initialization, and stores
	 * the factory's result exactly as received.
	 */
	GameSprite(ResourceType texture){
		this.texture = texture;
	}
	
	/**
	 * The parameter named fileName is a TextPackResource, and only its getResource() value reaches
	 * TextureManager. The method must stay static because it runs inside constant initializers,
	 * before any instance exists.
	 */
	private static PackedTexture createTile(TextPackResource fileName, int index){
		return  TextureManager.getRegionKey(fileName.getResource(), index);
	}
	
	/**
	 * Fixes delta at 0.0f and otherwise passes every argument through. Every unspaced tiled sprite
	 * therefore follows the same path as the spaced ones.
	 */
	private static PackedTiledTexture createAnimation(TextPackResource fileName, int index, int cols, int frameCount){
		return  createSpacedAnimation(fileName, index, cols, frameCount, 0.0f);
	}
	
	/**
	 * Every PackedTiledTexture in the enum is produced through this one call. Changing how tiled
	 * sprites are looked up here affects both createAnimation and direct spaced entries such as
	 * BUTTON_MENU.
	 */
	private static PackedTiledTexture createSpacedAnimation(TextPackResource fileName, int index, int cols, int frameCount, float delta){
		return  TextureManager.getPackedRegionKey(fileName.getResource(), index, cols, frameCount, delta);
	}
	
	/**
	 * Returns the same descriptor instance that was stored at class initialization. Its static
	 * type is ResourceType whatever concrete kind the constant holds.
	 */
	public final ResourceType getTexture() {
		return texture;
	}
}
