/*
 * Lists every tutorial and help page, each constant holding one TutorialPage built from string
 * resource ids plus an image given as an int or as a GameSprite texture. BaseTutorialManager
 * registers these constants per level and reads seen flags by ordinal, so inserting or reordering
 * constants changes which keys those lookups use. The constant pages, including titles composed
 * from localized strings and sprite textures, are built once when the enum class initializes, so
 * MegaFluxApplication and GameSprite must be usable before the first use of any constant.
 */
package com.misator.games.megaflux.catalog;

import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.levels.TutorialPage;

public enum TutorialType {
	/**
	 * The three-argument int form takes title resource, image value, content resource.
	 */
	INTRO(new TutorialPage(R.string.tutorial_01_title, 0, R.string.tutorial_01_content)),
	FLUX_COLOR(new TutorialPage(R.string.tutorial_02a_title, 1, R.string.tutorial_02a_content)),
	GENERATOR_TURN(new TutorialPage(R.string.tutorial_02b_title, 2, R.string.tutorial_02b_content)),
	COMPONENTS(new TutorialPage(R.string.comp_selection_title, -1, R.string.tutorial_03a_content)),
	REVERSER_NORMAL(new TutorialPage(R.string.comp_reverser_label, 3, R.string.tutorial_03b_content)),
	COMPONENTS_PLACEMENT(new TutorialPage(R.string.tutorial_04_title, 22, R.string.tutorial_04_content)),
	PROCESSOR_SEVERAL(new TutorialPage(R.string.tutorial_05_title, 4, R.string.tutorial_05_content)),
	FLUX_ENCRYPTED_BLUE(new TutorialPage(R.string.tutorial_06a_title, 6, R.string.tutorial_06a_content)),
	DECRYPTER(new TutorialPage(R.string.comp_unzipper_label, 5, R.string.tutorial_06b_content)),
	FLUX_ENCRYPTED_ORANGE(new TutorialPage(R.string.tutorial_07a_title, 8, R.string.tutorial_07a_content)),
	REVERSER_ENCRYPTED(new TutorialPage(R.string.tutorial_07b_title, 7, R.string.tutorial_07b_content)),
	GENERATOR_MULTI(new TutorialPage(R.string.tutorial_08_title, 9, R.string.tutorial_08_content)),
	PROCESSOR_INFECTED(new TutorialPage(R.string.proc_infected_selection_title, 10, R.string.tutorial_09a_content)),
	CAPACITOR_SUPERFLUX(new TutorialPage(R.string.comp_capacitor_label, 11, R.string.tutorial_09b_content)),
	HEATSINK(new TutorialPage(R.string.comp_heatsink_label, 12, R.string.tutorial_13_content)),
	GENERATOR_SUPERFLUX(new TutorialPage(R.string.tutorial_17_title, 13, R.string.tutorial_17_content)),
	EMITTER_AND_RECEIVER(new TutorialPage(R.string.tutorial_22_title, 14, R.string.tutorial_22_content)),
	/**
	 * Uses a GameSprite texture instead of an int for the image, so the sprite is loaded during
	 * enum initialization.
	 */
	FLUX_STRENGTH(new TutorialPage(R.string.tutorial_24a_title, GameSprite.TUTO_STRENGTH_1.getTexture(), R.string.tutorial_24a_content)),
	EMITTER_STRENGTH(new TutorialPage(R.string.tutorial_24b_title, 15, R.string.tutorial_24b_content)),
	RECEIVER_SEVERAL(new TutorialPage(R.string.tutorial_26_title, 16, R.string.tutorial_26_content)),
	GENERATOR_INFECTED(new TutorialPage(R.string.comp_generator_infected_label, 17, R.string.tutorial_27_content)),
	RESISTANCE(new TutorialPage(R.string.comp_resistance_label, 18, R.string.tutorial_33_content)),
	RESISTANCE_COMBO_EMITTER(new TutorialPage(R.string.tutorial_35_title, 19, R.string.tutorial_35_content)),
	ANTIVIRUS_YELLOW(new TutorialPage(R.string.tutorial_39_title, 20, R.string.tutorial_39_content)),
	ANTIVIRUS_CYAN(new TutorialPage(R.string.tutorial_41_title, 21, R.string.tutorial_41_content)),
	CAPACITOR_ENCRYPT(new TutorialPage(R.string.tutorial_42_title, 23, R.string.tutorial_42_content)),
	CAPACITOR_WEAK(new TutorialPage(R.string.tutorial_43_title, 24, R.string.tutorial_43_content)),
	/**
	 * REWARDS, PERFECT, COMPONENTS, EDITOR_START and EDITOR_PROCESSOR2 pass -1 as the middle int
	 * argument.
	 */
	REWARDS(new TutorialPage(R.string.tutorial_reward_title, -1, R.string.tutorial_reward_content)),
	PERFECT(new TutorialPage(R.string.tutorial_perfect_title, -1, R.string.tutorial_perfect_content)),
	LOSE_SHORTCIRCUIT(new TutorialPage(R.string.tutorial_lose_shortcircuit_title, 25, R.string.tutorial_lose_shortcircuit_content)),
	LOSE_NEGAFLUX(new TutorialPage(R.string.tutorial_lose_negaflux_title, 26, R.string.tutorial_lose_negaflux_content)),
	EDITOR_START(new TutorialPage(R.string.tutorial_editor_title, -1, R.string.tutorial_editor_content)),
	/**
	 * The EDITOR_GENERATOR, EDITOR_EMITTER and EDITOR_RECEIVER pages reuse the image value and
	 * content string of GENERATOR_MULTI or EMITTER_AND_RECEIVER under component titles, so editing
	 * one of those strings changes two pages.
	 */
	EDITOR_GENERATOR(new TutorialPage(R.string.comp_generator_label, 9, R.string.tutorial_08_content)),
	EDITOR_EMITTER(new TutorialPage(R.string.comp_radioemitter_label, 14, R.string.tutorial_22_content)),
	EDITOR_RECEIVER(new TutorialPage(R.string.comp_radioreceiver_label, 14, R.string.tutorial_22_content)),
	EDITOR_ANTIVIRUS(new TutorialPage(R.string.comp_antivirus_label, 27, R.string.comp_antivirus_help)),
	EDITOR_PIPES(new TutorialPage(R.string.pipe_selection_title, 28, R.string.pipe_general_help)),
	EDITOR_PROCESSOR(new TutorialPage(R.string.proc_selection_title, 4, R.string.proc_general_help)),
	EDITOR_DECODER(new TutorialPage(R.string.comp_unzipper_label, 29, R.string.comp_unzipper_help)),
	EDITOR_PROCESSOR2(new TutorialPage(R.string.tutorial_proc2_title, -1, R.string.tutorial_proc2_content)),
	/**
	 * The two-int form passes only title and content resources, with no image.
	 */
	HELP_EDITOR(new TutorialPage(R.string.editor_btn, R.string.tutorial_editor_content)),
	FLUX_SPEED(new TutorialPage(R.string.tutorial_speed_title, GameSprite.TUTO_SPEED_1.getTexture(), R.string.tutorial_speed_content)),
	HELP_CONTROLS(new TutorialPage(R.string.controls_btn, R.string.help_controls_content)),
	HELP_WIN(new TutorialPage(R.string.win_conditions_btn, R.string.help_win_content)),
	HELP_TIPS1(new TutorialPage(R.string.tips_btn, R.string.help_tips1_content)),
	HELP_TIPS2(new TutorialPage(R.string.tips_btn, R.string.help_tips2_content)),
	HELP_TIPS3(new TutorialPage(R.string.tips_btn, R.string.help_tips3_content)),
	HELP_RELAXMODE(new TutorialPage(R.string.mode_casual_btn, R.string.help_relaxMode)),
	/**
	 * Titles are concatenated from getString results at class initialization, so the text keeps
	 * the language active at that moment, e.g. the casual mode label, a space, then the difficulty
	 * label.
	 */
	HELP_RELAXMODE_EASY(new TutorialPage(MegaFluxApplication.getInstance().getString(R.string.mode_casual_btn) + " " + MegaFluxApplication.getInstance().getString(R.string.diff_easy_label) , GameSprite.BUTTON_RELAX_EASY.getTexture(), R.string.help_relaxEasy)),
	HELP_RELAXMODE_MEDIUM(new TutorialPage(MegaFluxApplication.getInstance().getString(R.string.mode_casual_btn) + " " + MegaFluxApplication.getInstance().getString(R.string.diff_medium_label), GameSprite.BUTTON_RELAX_MEDIUM.getTexture(), R.string.help_relaxAverage)),
	HELP_RELAXMODE_HARD(new TutorialPage(MegaFluxApplication.getInstance().getString(R.string.mode_casual_btn) + " " + MegaFluxApplication.getInstance().getString(R.string.diff_hard_label), GameSprite.BUTTON_RELAX_HARD.getTexture(), R.string.help_relaxHard)),
	/**
	 * Editor step titles join the editor label and the step label with " - "; EDITOR_STEP1B adds "
	 * [2]" to the same step-1 title so it differs from EDITOR_STEP1.
	 */
	EDITOR_STEP1(new TutorialPage(MegaFluxApplication.getInstance().getString(R.string.editor_btn) + " - " + MegaFluxApplication.getInstance().getString(R.string.step1_label) , R.string.help_editor_step1_content)),
	EDITOR_STEP2(new TutorialPage(MegaFluxApplication.getInstance().getString(R.string.editor_btn) + " - " + MegaFluxApplication.getInstance().getString(R.string.step2_label) , R.string.help_editor_step2_content)),
	EDITOR_STEP1B(new TutorialPage(MegaFluxApplication.getInstance().getString(R.string.editor_btn) + " - " + MegaFluxApplication.getInstance().getString(R.string.step1_label) + " [2]", R.string.help_editor_step1bis_content)),
	/**
	 * Built from a texture alone, with no title or content resource.
	 */
	HINTS(new TutorialPage(GameSprite.BUTTON_HINT.getTexture())),
	ACHIEVS(new TutorialPage(R.string.achievements_btn, GameSprite.ACHIEV_LOCKED.getTexture(), R.string.tutorial_achiev_content)),
	COMMUNITY_INTRO(new TutorialPage(R.string.mode_community_btn, R.string.tutorial_community_content)),
	COMMUNITY_DIFFICULTY(new TutorialPage(R.string.difficulty_label, R.string.tutorial_com_diff_content)),
	COMMUNITY_STORAGE(new TutorialPage(R.string.tutorial_storage_title, R.string.tutorial_storage_content)),
	IAP(new TutorialPage(R.string.tutorial_iap_title, R.string.tutorial_iap_content));

	/**
	 * One page per constant, shared by every popup that shows it.
	 */
	private final TutorialPage info;

	private TutorialType(TutorialPage info) {
		this.info = info;
	}

	@Override
	public final String toString() {
		// Adds the ordinal in brackets, e.g. INTRO becomes "INTRO[0]"; this form appears in the
		// markTutorialSeen debug log, and code that needs the plain constant name must call name()
		// instead.
		return super.toString() + "[" + this.ordinal() + "]";
	}
	
	public final TutorialPage getInfo() {
		return info;
	}

}
