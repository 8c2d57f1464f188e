/*
 * Lists the game's sound assets, each constant wrapping a SoundType that pairs a category (music
 * or sound effect) with an .ogg file name. When the enum class initializes, its static block
 * registers the UI button sound as SoundManagerHelper's default. It then copies each binding in
 * its local key map into SoundManagerHelper, so playback code can look sounds up by resource type.
 */
package com.misator.games.megaflux.catalog;

import com.misator.engine.andengine.ads.SoundCategory;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;

import java.util.Set;

public enum AudioResource {
	/**
	 * Music tracks use the MUSIC category, and every constant from SOUND_UI_BTN_DEFAULT onward
	 * uses SOUND.
	 */
	MUSIC_PLAY_DEFAULT(new SoundType(SoundCategory.MUSIC, "game.ogg")),
	MUSIC_PLAY_BOSS(new SoundType(SoundCategory.MUSIC, "boss.ogg")),
	MUSIC_MENUS(new SoundType(SoundCategory.MUSIC, "menus.ogg")),
	
	// Effets sonores d'interfaces
	SOUND_UI_BTN_DEFAULT(new SoundType(SoundCategory.SOUND, "ui_btn_default.ogg")),

	// Effets sonores du jeu
	// Editeur
	SOUND_EDITOR_SAVE_OK(new SoundType(SoundCategory.SOUND, "editor_save_ok.ogg")),
	SOUND_TILE_TURN_KO(new SoundType(SoundCategory.SOUND, "tile_turn_ko.ogg")),
	SOUND_TILE_REMOVE(new SoundType(SoundCategory.SOUND, "tile_remove.ogg")),
	SOUND_TILE_PLACE(new SoundType(SoundCategory.SOUND, "tile_place.ogg")),
	// Commun
	SOUND_HINT_BUZZ(new SoundType(SoundCategory.SOUND, "hint_buzz.ogg")),
	SOUND_PROCESSOR_ACTIVATION(new SoundType(SoundCategory.SOUND, "processor_activation.ogg")),
	SOUND_PROCESSOR_DEACTIVATION(new SoundType(SoundCategory.SOUND, "processor_deactivation.ogg")),
	SOUND_PROCESSOR_INFECTION(new SoundType(SoundCategory.SOUND, "processor_infection.ogg")),
	// Vues temporaires
	SOUND_LOSE_ALERT(new SoundType(SoundCategory.SOUND, "lose_alert.ogg")),
	SOUND_JINGLE_WIN(new SoundType(SoundCategory.SOUND, "jingle_win.ogg")),
	SOUND_JINGLE_LOSE(new SoundType(SoundCategory.SOUND, "jingle_lose.ogg")),
	
	SOUND_NEW_ACHIEVEMENT(new SoundType(SoundCategory.SOUND, "new_achiev.ogg")),
	SOUND_LAST_STAR(new SoundType(SoundCategory.SOUND, "last_star.ogg")),
	SOUND_NEW_REWARD(new SoundType(SoundCategory.SOUND, "new_reward.ogg")),

	SOUND_SCORE_COUNTDOWN(new SoundType(SoundCategory.SOUND, "score_countdown.ogg")),
	SOUND_SCORE_FINAL(new SoundType(SoundCategory.SOUND, "score_final.ogg"));
	
	private SoundType resource;
	
	AudioResource(final SoundType pResource) {
		this.resource = pResource;
	}
	
	/**
	 * Returns the SoundType given to the constructor, since the private field is assigned nowhere
	 * else.
	 */
	public final SoundType getResource() {
		return this.resource;
	}
	
	// Initialisation
	// --------------
	static{
		// Description des sons du jeu
		final AudioKeyMap bindings = new AudioKeyMap();
		
		// Java runs this static block after every enum constant above has been constructed, so
		// this field already holds a built SoundType.
		SoundType defaultSound = AudioResource.SOUND_UI_BTN_DEFAULT.resource; 
		SoundManagerHelper.setDefaultSound(defaultSound);

		for (final ResourceType key : (Set<ResourceType>) bindings.keySet()) {
			SoundManagerHelper.setSoundForType(key, (SoundType) bindings.get(key));
		}
	}
}
