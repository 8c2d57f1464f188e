package com.misator.games.megaflux.catalog;

import android.util.SparseIntArray;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.ads.AchievementManager;
import com.misator.engine.andengine.ads.AchievementStore;
import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.ThresholdType;
import com.misator.engine.andengine.ads.model.TimeFormat;
import com.misator.engine.andengine.entities.QueuedPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.StringResources;
import com.misator.games.megaflux.entities.AchievementPopup;
import com.misator.games.megaflux.levels.data.UserData;

import java.util.Locale;

/**
 * Game achievements.<br>
 *
 * Concrete subclass of {@link AchievementManager}.
 *
 * Registers all achievement types, with the bonus hints granted when
 * each of them is unlocked.
 *
 **/
public class Achievements extends AchievementManager {

	/********************************
	 * CONSTANTS
	 ********************************/
	private static final String TAG = Achievements.class.getSimpleName();

	/** Association AchievementId -> free hints jackpot */
	private static SparseIntArray hintBonuses = new SparseIntArray();

	/********************************
	 * FIELDS
	 ********************************/
	protected GameDatabase database;

	/********************************
	 * INITIALIZATION
	 ********************************/
	/** Calling this static method forces the class initialization, which registers all achievements. */
	public static void isAllAchieved() {
	}

	/********************************
	 * METHODS
	 ********************************/
	@Override
	protected final AchievementStore getStorage() {
		// Achievement progress goes through the same GameDatabase that stores UserData.
		return this.database;
	}

	@Override
	public final QueuedPopup createNotification(final BaseActivity pActivity, final AchievementType pAchievementType) {
		// Requires the activity to have a current scene; the popup is added to that scene's popup
		// layer.
		return new AchievementPopup(pActivity, pAchievementType, pActivity.getCurrentScene().getVertexBufferObjectManager());
	}
	
	/** Add bonus hints on achievement unlocking */
	@Override
	public final void notifyAchievementUnlocked(final AchievementData pData) {
		// A. retrieve reward for this achievement
		final int lAchievementHints = Achievements.hintBonuses.get(pData.type.getId());

		// B. retrieve user data from Database
		final UserData lUserData = this.database.getUserData();

		// C. update UserData, and save it to Database
		lUserData.nbHintsLeft += lAchievementHints;
		// Hints are saved before the base class is called, so the reward stays written even if the
		// base handling throws. SparseIntArray returns 0 for an id that was never registered,
		// which grants no hints.
		this.database.writeUserData(lUserData);

		// The guard avoids building the log string when debug logging is off.
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(Achievements.TAG, "onAchievementAchieved(pData.type=" + pData.type
					+ ") bonus hints: " + lAchievementHints);
		}

		// Base unlock handling runs only after the hint reward has been saved.
		super.notifyAchievementUnlocked(pData);
	}

	/********************************
	 * REGISTER ACHIEVEMENTS TYPES
	 ********************************/

	// #0: LevelCompleted
	static {
		// Arguments: id, achievement, display position, threshold value, threshold type,
		// cumulative, secret, hint bonus. Ids need only be unique; display order comes from the
		// third argument.
		register(0, Achievement.ACHIEV_LEVELCOMPLETED_1   ,  1,  2, ThresholdType.UPPER, true, false, 0);
		register(1, Achievement.ACHIEV_LEVELCOMPLETED_2   ,  2, 25, ThresholdType.UPPER, true, false, 0);
		register(2, Achievement.ACHIEV_LEVELCOMPLETED_3   ,  3, 55, ThresholdType.UPPER, true, false, 1);
		// BOOLEAN entries use the shorter overload, which takes no threshold value and no secret
		// flag: id, achievement, display position, type, cumulative, hint bonus.
		register(3, Achievement.ACHIEV_FINISHSECRETLEVEL  ,  4, ThresholdType.BOOLEAN, true, 1);
		register(4, Achievement.ACHIEV_UNLOCKXTREME       ,  5, ThresholdType.BOOLEAN, true, 1);
	}

	// #1: SameGame score
	static {
		register(5, Achievement.ACHIEV_XPOINTS_SAMEGAME_1 ,  6, 600, ThresholdType.UPPER, false, false, 0);
		register(6, Achievement.ACHIEV_XPOINTS_SAMEGAME_2 ,  7, 1500, ThresholdType.UPPER, false, false, 0);
		register(7, Achievement.ACHIEV_XPOINTS_SAMEGAME_3 ,  8, 2400, ThresholdType.UPPER, false, false, 1);
		// Id 19 sits in this group although ids 8 to 18 come later; ids are keys, not positions,
		// so out-of-sequence values are fine as long as none repeats.
		register(19, Achievement.ACHIEV_XTURN_SAMEGAME ,  25, 200, ThresholdType.UPPER, false, true, 1);
	}

	// #2: Score cumul
	static {
		register(8, Achievement.ACHIEV_XPOINTS_1 , 11, 6000, ThresholdType.UPPER, false, false, 0);
		register(9, Achievement.ACHIEV_XPOINTS_2 , 12, 24000, ThresholdType.UPPER, false, false, 0);
		register(10, Achievement.ACHIEV_XPOINTS_3, 13, 64000, ThresholdType.UPPER, false, false, 1);
	}

	// #2: X BEST SCORE
	static {
		register(50, Achievement.ACHIEV_BESTSCORE_RELAX	, 9, 1500, ThresholdType.UPPER,false,false, 1);
		register(11, Achievement.ACHIEV_TOPX_SOLO		, 60, 1000, ThresholdType.LOWER,false,false, 1);
		register(61, Achievement.ACHIEV_TOPX_RELAX 		, 61, 500,  ThresholdType.LOWER,false,false, 1);
		register(73, Achievement.ACHIEV_TOPX_COMMUNITY	, 62, 250,  ThresholdType.LOWER,false,false, 1);
		register(66, Achievement.ACHIEV_BESTSCORE_COMMUNITY	, 10, 1200, ThresholdType.UPPER,false,false, 1);
	}

	// #4: X perfects
	static {
		register(12, Achievement.ACHIEV_XPERFECTS_1, 16, 1, ThresholdType.UPPER, false, false, 0);
		register(13, Achievement.ACHIEV_XPERFECTS_2, 17, 20, ThresholdType.UPPER, false, false, 0);
		register(14, Achievement.ACHIEV_XPERFECTS_3, 18, 50, ThresholdType.UPPER, false, false, 1);
		register(15, Achievement.ACHIEV_42			, 15, ThresholdType.BOOLEAN, true, 1);
		register(51, Achievement.ACHIEV_SCORE_INFERIOR	, 14, 50, ThresholdType.LOWER, false, true, 1);
		register(52, Achievement.ACHIEV_PERFECTS_1WORLD	, 19, ThresholdType.BOOLEAN, false, 1);
		register(53, Achievement.ACHIEV_PERFECTS_RELAX	, 20, 400, ThresholdType.UPPER,false,false, 1);
		register(67, Achievement.ACHIEV_PERFECTS_COMMUNITY	, 21, 200, ThresholdType.UPPER,false,false, 1);
	}

	// #5: X tours
	static {
		register(16, Achievement.ACHIEV_XTURN_1, 22, 500, ThresholdType.UPPER, true, false, 0);
		register(17, Achievement.ACHIEV_XTURN_2, 23, 2500, ThresholdType.UPPER, true, false, 0);
		register(18, Achievement.ACHIEV_XTURN_3, 24, 12500, ThresholdType.UPPER, true, false, 1);
	}

	// #6: X processors
	static {
		register(20, Achievement.ACHIEV_XPROC_1		, 26, 10, 	ThresholdType.UPPER, true, false, 0);
		register(21, Achievement.ACHIEV_XPROC_2		, 27, 100, 	ThresholdType.UPPER, true, false, 0);
		register(22, Achievement.ACHIEV_XPROC_3		, 28, 1000,	ThresholdType.UPPER, true, false, 1);
		register(23, Achievement.ACHIEV_SAVEPROC	, 29, 100,	ThresholdType.UPPER, true, false, 1);
		register(24, Achievement.ACHIEV_FLUXCONFLICT, 30, 30000,ThresholdType.UPPER, true, true, 1);
	}

	// #7: BossCompleted
	static {
		register(25, Achievement.ACHIEV_BOSSCOMPLETED_1, 31, 1, ThresholdType.UPPER, true, false, 0);
		register(26, Achievement.ACHIEV_BOSSCOMPLETED_2, 32, 3, ThresholdType.UPPER, true, false, 0);
		register(27, Achievement.ACHIEV_BOSSCOMPLETED_3, 33, 5, ThresholdType.UPPER, true, false, 1);
	}

	// #8: Editor
	static {
		register(28, Achievement.ACHIEV_CREATENAME			, 34, ThresholdType.BOOLEAN, false, 0);
		register(29, Achievement.ACHIEV_CREATEVALID			, 35, ThresholdType.BOOLEAN, false, 0);
		register(30, Achievement.ACHIEV_UNLOCKALLEDITOR		, 36, ThresholdType.BOOLEAN, false, 1);
		register(68, Achievement.ACHIEV_GRIDSUBMITTED		, 37, 2, ThresholdType.UPPER,true,false, 1);
		register(74, Achievement.ACHIEV_GRIDRATED			, 73, 10, ThresholdType.UPPER,true,false, 0);
	}

	// #9: X stars/diff level
	static {
		register(31, Achievement.ACHIEV_XSTARS_DIFFGAME_1, 38, 5, 	ThresholdType.UPPER, true, false, 0);
		register(32, Achievement.ACHIEV_XSTARS_DIFFGAME_2, 39, 20, 	ThresholdType.UPPER, true, false, 0);
		register(33, Achievement.ACHIEV_XSTARS_DIFFGAME_3, 40, 45, 	ThresholdType.UPPER, true, false, 1);
		register(34, Achievement.ACHIEV_XSTARS_1		, 41, 50, 	ThresholdType.UPPER, false, false, 0);
		register(35, Achievement.ACHIEV_XSTARS_2		, 42, 100, 	ThresholdType.UPPER, false, false, 0);
		register(36, Achievement.ACHIEV_XSTARS_3		, 43, 165, 	ThresholdType.UPPER, false, false, 1);
		register(54, Achievement.ACHIEV_STARS_RELAX	, 44, 2000, 	ThresholdType.UPPER, false, false, 1);
		register(69, Achievement.ACHIEV_STARS_COMMUNITY	, 45, 1000, 	ThresholdType.UPPER, false, false, 1);
	}

	// #10: FLUX
	static {
		register(37, Achievement.ACHIEV_LOSE_SHORTCIRCUIT		, 71, ThresholdType.BOOLEAN, true, 1);
		register(38, Achievement.ACHIEV_LOSE_NEGAFLUX		, 72, ThresholdType.BOOLEAN, true, 1);
		register(62, Achievement.ACHIEV_REVERSER	  	, 66, 100000, 	ThresholdType.UPPER, true, false, 0);
		register(63, Achievement.ACHIEV_UNZIPPER		, 67, 50000,	ThresholdType.UPPER, true, false, 0);
		register(64, Achievement.ACHIEV_HEATSINK		, 69, 200000,	ThresholdType.UPPER, true, false, 0);
		register(43, Achievement.ACHIEV_CREATEGREEN		, 68, 20000,	ThresholdType.UPPER, true, false, 0);
		register(44, Achievement.ACHIEV_DESTROYVIRUS	, 70, 66666,	ThresholdType.UPPER, true, true, 1);
	}

	// #11: DONATE
	static {
		register(40, Achievement.ACHIEV_XCOMP_1		, 63, 25,  ThresholdType.UPPER, true, false, 0);
		register(41, Achievement.ACHIEV_XCOMP_2		, 64, 250, ThresholdType.UPPER, true, false, 0);
		register(42, Achievement.ACHIEV_XCOMP_3		, 65, 2500,ThresholdType.UPPER, true, false, 1);
		register(39, Achievement.ACHIEV_MISATOR   		, 75, ThresholdType.BOOLEAN, true, 1);
	}

	// #12: SPEED
	static {
		// This overload adds a TimeFormat before the hint bonus; the threshold value is passed on
		// unchanged, whatever format is chosen.
		register(45, Achievement.ACHIEV_FINISHXS_1, 	46, 45, 	ThresholdType.LOWER, false, false, TimeFormat.SECONDS, 0);
		register(46, Achievement.ACHIEV_FINISHXS_2, 	47, 100, 	ThresholdType.LOWER, false, false, TimeFormat.SECONDS, 0);
		register(47, Achievement.ACHIEV_FINISHXS_3, 	48, 240, 	ThresholdType.LOWER, false, false, TimeFormat.MINUTES, 1);
		register(48, Achievement.ACHIEV_FINISHXS_BOSS, 	49, 60, 	ThresholdType.LOWER, false, false, TimeFormat.SECONDS, 1);
		// 24*3600 = 86400. HOURS does not scale this number; only the pTimeFormat unit changes.
		register(49, Achievement.ACHIEV_XHOURSPLAYED, 	50, 24*3600, ThresholdType.UPPER, true, true, TimeFormat.HOURS, 1);
	}

	// #13: RELAX
	static {
		register(58, Achievement.ACHIEV_UNLOCKEASY  , 54, ThresholdType.BOOLEAN, false, 0);
		register(59, Achievement.ACHIEV_UNLOCKMEDIUM, 55, ThresholdType.BOOLEAN, false, 0);
		register(60, Achievement.ACHIEV_UNLOCKHARD  , 56, ThresholdType.BOOLEAN, false, 1);
	}

	// #14: P.E.O.P.L.E.
	static {
		register(55, Achievement.ACHIEV_LVL_RELAX_1	  			, 51, 10, ThresholdType.UPPER, false, false, 0);
		register(56, Achievement.ACHIEV_LVL_RELAX_2	  			, 52, 100, ThresholdType.UPPER, false, false, 0);
		register(57, Achievement.ACHIEV_LVL_RELAX_3	  			, 53, 1000, ThresholdType.UPPER, false, false, 1);
		register(70, Achievement.ACHIEV_LVL_COMMUNITY_1	  		, 57, 5, ThresholdType.UPPER, false, false, 0);
		register(71, Achievement.ACHIEV_LVL_COMMUNITY_2	  		, 58, 50, ThresholdType.UPPER, false, false, 0);
		register(72, Achievement.ACHIEV_LVL_COMMUNITY_3	  		, 59, 500, ThresholdType.UPPER, false, false, 1);
	}

	// Help
	static {
		// The threshold equals the number of TutorialType constants at class initialization, so
		// adding a tutorial type raises it by one.
		register(65, Achievement.ACHIEV_HELP			, 74, TutorialType.values().length, ThresholdType.UPPER, false, true, 1);
	}


	/***************************************************************************
	 * Create the AchievementType descriptor, and register it.
	 *
	 * @param pId						Unique id.
	 * @param pAchievement				Related achievement.
	 * @param pDisplayPosition			The achievement display position.
	 * @param pThresholdType			Defines comparison mode to determine when
	 * 									an achievement should be achieved.
	 * @param pCumulative				Defines if achievement scores are cumulative.
	 * @param pHintsJackpot				Bonus hints for an achieved achievement.
	 *
	 * @return The newly created and registered {@link AchievementType}.
	 */
	private static AchievementType register(final int pId, final Achievement pAchievement,
			final int pDisplayPosition, final ThresholdType pThresholdType,
			final boolean pCumulative, final int pHintsJackpot) {
		// The name is lowercased with Locale.ENGLISH so a device locale such as Turkish cannot
		// change letters like I. This name drives the string and sprite lookups below, so renaming
		// an Achievement constant breaks them.
		final AchievementType lAchievementType = new AchievementType(pId,
				pAchievement.toString().toLowerCase(Locale.ENGLISH), pDisplayPosition,
				pThresholdType, pCumulative);
		registerAchievementType(lAchievementType);
		pAchievement.setUnlockState(lAchievementType);
		// Resource ids are set only after construction because they are derived from the type's
		// name.
		lAchievementType.setNameRes(getNameResId(lAchievementType));
		lAchievementType.setDescriptionRes(getDescResId(lAchievementType));
		lAchievementType.setCustomIcon(getTextureType(lAchievementType));
		// put replaces any earlier value, so a repeated id keeps only the last hint bonus.
		Achievements.hintBonuses.put(pId, pHintsJackpot);
		return lAchievementType;
	}

	/***************************************************************************
	 * Create the AchievementType descriptor, and register it.
	 *
	 * @param pId						Unique id.
	 * @param pAchievement				Related achievement.
	 * @param pDisplayPosition			The achievement display position.
	 * @param pThresholdValue			Defines value to be reached to unlock the achievement.
	 * @param pThresholdType			Defines comparison mode to determine when
	 * 									an achievement should be achieved.
	 * @param pCumulative				Defines if achievement scores are cumulative.
	 * @param pIsSecret					Whether the achievement is secret.
	 * @param pHintsJackpot				Bonus hints for an achieved achievement.
	 *
	 * @return The newly created and registered {@link AchievementType}.
	 */
	private static AchievementType register(final int pId, final Achievement pAchievement,
			final int pDisplayPosition, final int pThresholdValue,
			final ThresholdType pThresholdType, final boolean pCumulative,
			final boolean pIsSecret, final int pHintsJackpot) {
		// Same steps as the BOOLEAN overload, adding the threshold value and the secret flag.
		final AchievementType lAchievementType = new AchievementType(pId,
				pAchievement.toString().toLowerCase(Locale.ENGLISH), pDisplayPosition,
				pThresholdValue, pThresholdType, pCumulative, pIsSecret);
		registerAchievementType(lAchievementType);
		pAchievement.setUnlockState(lAchievementType);
		lAchievementType.setNameRes(getNameResId(lAchievementType));
		lAchievementType.setDescriptionRes(getDescResId(lAchievementType));
		lAchievementType.setCustomIcon(getTextureType(lAchievementType));
		Achievements.hintBonuses.put(pId, pHintsJackpot);
		return lAchievementType;
	}

	/***************************************************************************
	 * Create the AchievementType descriptor, and register it.
	 *
	 * @param pId						Unique id.
	 * @param pAchievement				Related achievement.
	 * @param pDisplayPosition			The achievement display position.
	 * @param pThresholdValue			Defines value to be reached to unlock the achievement.
	 * @param pThresholdType			Defines comparison mode to determine when
	 * 									an achievement should be achieved.
	 * @param pCumulative				Defines if achievement scores are cumulative.
	 * @param pIsSecret					Whether the achievement is secret.
	 * @param pTimeFormat				The time unit used for the achieved
	 * 									score, when it's a time duration.
	 * @param pHintsJackpot				Bonus hints for an achieved achievement.
	 *
	 * @return The newly created and registered {@link AchievementType}.
	 */
	private static AchievementType register(final int pId, final Achievement pAchievement,
			final int pDisplayPosition, final int pThresholdValue,
			final ThresholdType pThresholdType, final boolean pCumulative,
			final boolean pIsSecret, final TimeFormat pTimeFormat,
			final int pHintsJackpot) {
		// Same steps again, adding the time format.
		final AchievementType lAchievementType = new AchievementType(pId,
				pAchievement.toString().toLowerCase(Locale.ENGLISH), pDisplayPosition,
				pThresholdValue, pThresholdType, pCumulative, pIsSecret,
				pTimeFormat);
		registerAchievementType(lAchievementType);
		pAchievement.setUnlockState(lAchievementType);
		lAchievementType.setNameRes(getNameResId(lAchievementType));
		lAchievementType.setDescriptionRes(getDescResId(lAchievementType));
		lAchievementType.setCustomIcon(getTextureType(lAchievementType));
		Achievements.hintBonuses.put(pId, pHintsJackpot);
		return lAchievementType;
	}

	/***************************************************************************
	 * Related string resource for the achievement name.
	 * Uses convention {NameOfAchievementType}_name. <br>
	 * Do not change pAchievementType name, else the corresponding string
	 * resources will not be found. <br>
	 *
	 * @param pAchievementType	unique identifier.
	 * @return The string resource id of the achievement name.
	 * If not found, returns {@link R.string#text_missing}.
	 */
	private static int getNameResId(final AchievementType pAchievementType) {
		// For a type named "achiev_42", this looks for "achiev_42_name".
		return EngineUtils.getResourceId(StringResources.class, pAchievementType.getName()+"_name", R.string.text_missing);
	}

	/***************************************************************************
	 * Related string resource for the achievement description.
	 * Uses convention {NameOfAchievementType}_desc. <br>
	 * Do not change pAchievementType name, else the corresponding string
	 * resources will not be found. <br>
	 *
	 * @param pAchievementType	unique identifier.
	 * @return	The string resource id of the achievement description.
	 * If not found, returns {@link R.string#text_missing}.
	 */
	private static int getDescResId(final AchievementType pAchievementType) {
		return EngineUtils.getResourceId(StringResources.class, pAchievementType.getName()+"_desc", R.string.text_missing);
	}

	/**
	 * Related Custom Icon to be found in {@link GameSprite} for achievement.
	 * Uses convention {NameOfAchievementType}. <br>
	 * Do not change pAchievementType name, else the corresponding
	 * sprite will not be found. <br>
	 *
	 * @param pAchievementType	unique identifier.
	 * @return The related texture, or null if not found.
	 */
	private static ResourceType getTextureType(final AchievementType pAchievementType) {
		ResourceType lResourceType = null;
		// Uppercasing reverses the lowercasing done in register, so the name matches a GameSprite
		// constant.
		final String lExpectedTextureName = pAchievementType.getName().toUpperCase(Locale.ENGLISH);
		try {
			// valueOf throws IllegalArgumentException when no constant matches. Catching it keeps
			// a missing icon from failing the static registration, which would make the whole
			// class unusable.
			lResourceType = GameSprite.valueOf(lExpectedTextureName).getTexture();
		}
		catch (final IllegalArgumentException e) {
			MisaTorLogger.error(Achievements.TAG, new StringBuilder("getAchievementTextureType(")
				.append(pAchievementType == null ? "null" : pAchievementType )
				.append(") KO: texture not found: lExpectedTextureName='")
				.append(lExpectedTextureName)
				.append("'").toString());
		}
		// Null when no sprite matched; setCustomIcon then receives null.
		return lResourceType;
	}

	public static int getHintBonus(final AchievementType pAchievForHintBonus) {
		// Returns 0 for an id that was never registered. A null argument throws.
		return Achievements.hintBonuses.get(pAchievForHintBonus.getId());
	}
}
