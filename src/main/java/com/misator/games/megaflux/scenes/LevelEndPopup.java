/*
 * Builds and runs the results popup shown when a PlayScene level ends. It shows the elapsed time,
 * a score that counts up, a perfect bonus, three star slots, the rewards and an unlock message.
 * Editor levels add a submit button, community levels add thumbs up and down rating buttons, and
 * every level gets a row of action buttons. repositionMessage resets all of this for the level
 * just played and creates the score CounterTimer, so it has to run before startScoreCountdown or
 * showResults. The animated path (startScoreCountdown, endScoreCountdown, onLoadComplete) and the
 * skip path (showResults) share the finished and rewardsGiven flags. These flags let only one path
 * claim the rewards, and finish marks the round done and re-enables the buttons.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.CounterTimer;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.modifiers.PopInModifier;
import com.misator.engine.andengine.entities.modifiers.PopOutModifier;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.activities.MainActivity;
import com.misator.games.megaflux.catalog.Achievement;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.RewardManager;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.LevelSource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.andengine.c.a_2;
import org.andengine.d.b_2;

/**
 * Popup sized to 11/12 of AndEngineConfig.offsetX by 6/10 of offsetY. Every entity is created once
 * in the constructor and refilled for each round by repositionMessage.
 */
final class LevelEndPopup extends GenericPopup {

    /**
     * Sizes both star arrays. setStarState takes star numbers 1 to 3 and indexes the arrays with i
     * - 1.
     */
    private final static int STAR_COUNT = 3;
    /**
     * Horizontal step between star slots. For star i, setStarState subtracts (3 - i) * STAR_WIDTH
     * from the base x.
     */
    private final static float STAR_WIDTH = 43.0F;

    final PlayScene playScene;
    private final ShadowedText titleText;
    private final ShadowedText timeText;
    final ShadowedText scoreText;
    private final ShadowedText perfectScoreText;

    final ShadowedText bestScoreText;
    private final ShadowedText bestLabel;
    final ShadowedText bestValueText;
    private final ShadowedText perfectText;
    private final org.andengine.c.f.e perfectIcon;

    /**
     * Container for the reward entities of the current round. repositionMessage detaches its
     * children, and onLoadComplete or showResults adds the new ones.
     */
    final a_2 starRow;

    final ShadowedText rewardsText;
    private final ShadowedText unlockText;
    private final org.andengine.c.f.e[] starSprites = new org.andengine.c.f.e[STAR_COUNT];
    /**
     * Last state applied to each slot, null before the first call. setStarState compares against
     * it so that applying the same state twice does not rebuild the sprite or replay a sound.
     */
    private final CellState[] starStates = new CellState[STAR_COUNT];
    /**
     * Set by whichever of onLoadComplete or showResults shows the rewards first. repositionMessage
     * clears it.
     */
    AtomicBoolean rewardsGiven = new AtomicBoolean(false);
    /**
     * Set through beginScoreCountdown. When true, showResults does not play the final score sound again.
     */
    boolean scoreSoundPlayed;
    /**
     * True once finish has run for this round, and cleared by repositionMessage. It stops the
     * countdown and load callbacks, and it switches onBackPressed from skipping the animation to
     * leaving the popup.
     */
    AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Vote on a community level: 1 means thumbs up, -1 means thumbs down, and any other value
     * selects neither button. It is read from session data in the constructor and submitted in
     * onPopupHidden.
     */
    int communityRating;
    ButtonEntity submitButton;
    /**
     * Replaced in every repositionMessage. startScoreCountdown and showResults call it without a
     * null check.
     */
    private CounterTimer scoreTimer;
    /**
     * Action buttons in the order they go to attachButtons. They are disabled on reset and enabled
     * again in finish.
     */
    private List buttons;
    /**
     * Created only for CHALLENGE and RANDOM levels. finish changes its enabled state a second time
     * only for CHALLENGE, so any use outside those categories would hit null.
     */
    ButtonEntity editorPlayButton;
    private ButtonEntity thumbsUpButton;
    private ButtonEntity thumbsDownButton;
    private org.andengine.c.d.c backListener;

    /**
     * Layout runs top to bottom: topY carries the position from each row to the next. The level
     * category decides which extra controls and action buttons exist. No round values are filled
     * here; repositionMessage does that.
     */
    public LevelEndPopup(PlayScene playScene) {
        super(playScene, AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 6 / 10, playScene.activity
                .getString(com.misator.games.megaflux.R.string.popup_end_win_title));

        this.playScene = playScene;

        hideBackground();

        FontDescriptor font = FontId.UI_WHITE_28_SH.getFontType();
        final float textMargin = 5.0f;
        float topY;

        titleText = new ShadowedText(0, 8.0f, font, "", 20,
                new org.andengine.c.g.c(b_2.LEFT), getVertexBufferObjectManager());
        attachToFrame(titleText);
        topY = titleText.ad() + titleText.i + textMargin;

        // icon TIME, then time
        final float spriteSpacing = 10.0f;

        org.andengine.c.f.e sprite = new org.andengine.c.f.e(5.0f, topY + 2.0f, TextureManager
                .getTextureRegion(GameSprite.ICON_CLOCK.getTexture()), getVertexBufferObjectManager());
        attachToFrame(sprite);
        // The time text starts spriteSpacing past the clock icon, whose position and size set the
        // x coordinate.
        timeText = new ShadowedText(sprite.ac() + sprite.h_4 + spriteSpacing, topY, FontId.UI_WHITE_28_SH
                .getFontType(), "000:00", new org.andengine.c.g.c(b_2.LEFT), getVertexBufferObjectManager());
        timeText.setShadowAttached(true);
        attachToFrame(timeText);

        // icon POINTS, then points in the right
        sprite = new org.andengine.c.f.e(0.0f, 0.0f, TextureManager.getTextureRegion(GameSprite
                .ICON_POINTS.getTexture()), getVertexBufferObjectManager());
        float posX2 = middleCenter.h_4 - sprite.h_4 - 5.0F;
        sprite.b(posX2, topY + 2.0F);
        attachToFrame(sprite);
        topY = timeText.ad();
        // scoreText and bestScoreText start with four-character placeholders. This matches the
        // width of 4 that showResults passes to setTextWithFiller, where bestScoreText takes the
        // "0" filler beside scoreText, and the same "0" that repositionMessage binds to it on the
        // CounterTimer.
        scoreText = new ShadowedText(0.0f, topY, FontId.UI_WHITE_28_SH.getFontType(), "XXXX", getVertexBufferObjectManager());
        scoreText.setShadowAttached(true);
        attachToFrame(scoreText);
        posX2 = middleCenter.h_4 - scoreText.h_4 - 53.0F;
        bestScoreText = new ShadowedText(posX2, topY, FontId.UI_WHITE_28_SH.getFontType(), "XXXX", getVertexBufferObjectManager());
        bestScoreText.setShadowAttached(true);
        bestScoreText.a_(0.5f);
        attachToFrame(bestScoreText);

        // bottom line: best, best score
        bestLabel = new ShadowedText(timeText.ac(), timeText.ad() + 2.0f, FontId.UI_GREEN_24
                .getFontType(), playScene.activity.getString(com.misator.games.megaflux.R.string.popup_end_best),
                getVertexBufferObjectManager());
        bestLabel.setShadowAttached(true);
        attachToFrame(bestLabel);
        // Starts with the same popup_end_best string as bestLabel. repositionMessage and
        // showResults both clear it, and endScoreCountdown brings it in with a PopInModifier after
        // one star is reached.
        bestValueText = new ShadowedText(middleCenter.h_4 - bestLabel.h_4 - 50.0F, bestScoreText.ad() + 2.0F,
                FontId.UI_GREEN_24.getFontType(),
                playScene.activity.getString(com.misator.games.megaflux.R.string.popup_end_best), getVertexBufferObjectManager());
        bestValueText.setShadowAttached(true);
        attachToFrame(bestValueText);

        // perfect
        topY = timeText.ad() + timeText.i + 5.0f;

        perfectText = new ShadowedText(0.0f, topY, FontId.UI_GOLD_32.getFontType(), activity
                .getString(com.misator.games.megaflux.R.string.popup_end_perfect), getVertexBufferObjectManager());
        perfectText.setShadowAttached(true);
        attachToFrame(perfectText);
        EngineUtils.centerOnX(perfectText, middleCenter);

        perfectScoreText = new ShadowedText(0.0f, 0.0f, FontId.UI_GOLD_32.getFontType(), "XXXX", getVertexBufferObjectManager());
        // Positioned 18 units left of its own starting x, on the row of perfectText, and then
        // re-centered on middleCenter by the next calls.
        perfectScoreText.b(perfectScoreText.ac() - 18.0f, perfectText.ad());
        perfectScoreText.setShadowAttached(true);
        attachToFrame(perfectScoreText);
        EngineUtils.centerOnX(perfectScoreText, middleCenter);
        perfectIcon = new org.andengine.c.f.e(0.0f, 0.0f, TextureManager.getTextureRegion(GameSprite
                .ICON_POINTS.getTexture()), getVertexBufferObjectManager());
        // The points icon follows perfectScoreText with an 8-unit gap and a 5-unit downward
        // offset.
        perfectIcon.b(perfectScoreText.ac() + perfectScoreText.h_4 + 8.0f, perfectScoreText
                .ad() + 5);
        attachToFrame(perfectIcon);

        // rewards
        topY = perfectText.ad() + perfectText.i + 5.0f;
        rewardsText = new ShadowedText(topY, FontId.UI_GOLD_32.getFontType(), "", 22, getVertexBufferObjectManager());
        rewardsText.setShadowAttached(true);
        attachToFrame(rewardsText);
        topY = rewardsText.ad() + rewardsText.i + 5.0f;
        starRow = new a_2(0.0f, topY);
        attachToFrame(starRow);
        EngineUtils.centerOnX(rewardsText, middleCenter);
        // unlockText is placed a fixed 60 plus textMargin past starRow. Rewards added to starRow
        // later therefore never move the unlock message.
        topY = starRow.ad() + 60.0f + textMargin;
        unlockText = new ShadowedText(0.0f, topY, FontId.UI_GOLD_32.getFontType(), "", 22,
                new org.andengine.c.g.c(b_2.CENTER), getVertexBufferObjectManager());
        unlockText.setShadowAttached(true);
        attachToFrame(unlockText);

        // submit button, for the level editor
        if (LevelSource.EDITOR.equals(playScene.levelCategory)) {
            topY = starRow.ad() - 16;
            submitButton = new ButtonEntity(0.0F, topY, GameSprite.BUTTON_SUBMIT.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            submitButton.setText(activity.getString(com.misator.games.megaflux.R.string.submit_btn),
                    FontId.UI_WHITE_24_SH.getFontType());
            submitButton.getText().c();

            // The button label is centered between two x bounds taken from the button: a left
            // bound offset by 56 and the button's far edge.
            float topTextX = submitButton.ac() + 56;
            float bottomTextX = submitButton.ac() + submitButton.h_4;
            EngineUtils.centerX(submitButton.getText(), topTextX, bottomTextX);

            submitButton.setClickCallback(new LevelEndClickListener(this));
            a((org.andengine.c.d.d) submitButton);
            attachToFrame(submitButton);
            EngineUtils.centerOnX(submitButton, middleCenter);

        } else if (LevelSource.COMMUNITY.equals(playScene.levelCategory)) {
            // Loads the rating the player already stored for this community level, so the buttons
            // show an earlier vote when the popup opens.
            communityRating = playScene.sessionManager.getCommunityLevelData(playScene.levelIndex).userRating;
            topY = starRow.ad() - 10;
            ShadowedText ratingLabel = new ShadowedText(0.0F, topY,
                    FontId.UI_WHITE_28_SH.getFontType(), activity
                    .getString(com.misator.games.megaflux.R.string.player_rating_label), getVertexBufferObjectManager());
            attachToFrame(ratingLabel);
            EngineUtils.centerOnX(ratingLabel, middleCenter);

            topY = ratingLabel.ad();
            topY += ratingLabel.i + 10;
            thumbsUpButton = new ButtonEntity(0.0F, topY, GameSprite.BUTTON_RATE_GOOD.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            thumbsUpButton.setClickCallback(new ToggleDirectionOneListener(this));
            a((org.andengine.c.d.d) thumbsUpButton);
            attachToFrame(thumbsUpButton);
            // Index updates are turned off on both rating buttons because updateRatingButtons sets
            // each tile index from communityRating.
            thumbsUpButton.setIndexUpdatesEnabled(false);

            topY = thumbsUpButton.ad();
            thumbsDownButton = new ButtonEntity(0.0F, topY, GameSprite.BUTTON_RATE_BAD.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            thumbsDownButton.setClickCallback(new ToggleDirectionNegListener(this));
            a((org.andengine.c.d.d) thumbsDownButton);
            attachToFrame(thumbsDownButton);
            thumbsDownButton.setIndexUpdatesEnabled(false);

            // The two rating buttons are spread across middleCenter in the order up, down.
            EngineUtils.spreadHorizontally(Arrays.asList(new ButtonEntity[]{thumbsUpButton, thumbsDownButton}), 0.0f, middleCenter
                    .h_4, false);
            // Sets the starting tile indices. As in every call, this also logs a Community_Rating
            // event.
            updateRatingButtons();
        }

        // Every category gets close, retry and view, in that order. The highscore button is added
        // for CHALLENGE, COMMUNITY and RANDOM, and the editor play button for CHALLENGE and
        // RANDOM. An EDITOR level therefore ends up with three buttons and a CHALLENGE level with
        // five.
        buttons = new ArrayList();
        ButtonEntity buttonEntity = new ButtonEntity(0.0F, 0.0F,
                GameSprite.BUTTON_CLOSE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        buttonEntity.setClickCallback(new ShareLevelClickListener(this));
        buttons.add(buttonEntity);

        buttonEntity = new ButtonEntity(0.0F, 0.0F, GameSprite.BUTTON_RETRY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        buttonEntity.setClickCallback(new RetryClickListener(this));
        buttons.add(buttonEntity);

        buttonEntity = new ButtonEntity(0.0F, 0.0F, GameSprite.BUTTON_VIEW.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        buttonEntity.setClickCallback(new ViewClickListener(this));
        buttons.add(buttonEntity);

        if (LevelSource.CHALLENGE.equals(playScene.levelCategory)
                || LevelSource.COMMUNITY.equals(playScene.levelCategory)
                || LevelSource.RANDOM.equals(playScene.levelCategory)) {
            buttonEntity = new ButtonEntity(0.0F, 0.0F, GameSprite.BUTTON_HIGHSCORE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            buttonEntity.setClickCallback(new NextGameClickListener(this));
            buttons.add(buttonEntity);
        }

        if (LevelSource.CHALLENGE.equals(playScene.levelCategory)
                || LevelSource.RANDOM.equals(playScene.levelCategory)) {
            editorPlayButton = new ButtonEntity(0.0F, 0.0F, GameSprite.BUTTON_EDITOR_PLAY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            editorPlayButton.setClickCallback(new NextGameMenuListener(this));
            buttons.add(editorPlayButton);
        }

        attachButtons(buttons);
        backListener = new PlaySceneBackListener(this);
    }

    /**
     * Static entry that lets the listener classes mark the final score sound as already played.
     * Only repositionMessage sets the flag back to false.
     */
    static void beginScoreCountdown(LevelEndPopup levelEndPopup) {
        levelEndPopup.scoreSoundPlayed = true;
    }

    @Override
    public final void onPopupShown() {
    }

    /**
     * For community levels, every hide submits communityRating through the community manager,
     * including a rating of 0 when the player never voted.
     */
    @Override
    public final void onPopupHidden() {
        super.onPopupHidden();
        if (LevelSource.COMMUNITY.equals(playScene.levelCategory)) {
            playScene.communityManager.submitRating(activity, playScene.levelIndex, communityRating);
        }
    }

    @Override
    public final void onBackPressed() {
        // The first back press on an unfinished round skips to the final results. Once finished is
        // set, back goes to MainActivity's rate prompt with a LevelEndRunnable as its
        // continuation.
        if (!finished.get()) {
            showResults();
        } else {
            ((MainActivity) activity).showPleaseRatePopupIfNeeded(new LevelEndRunnable(this));
        }
    }

    /**
     * Does nothing unless both rating buttons exist, which happens only on community levels. For
     * example, communityRating 1 gives the up button tile 1 and the down button tile 0, and a
     * rating of 0 gives both buttons tile 0.
     */
    final void updateRatingButtons() {
        if (thumbsUpButton == null || thumbsDownButton == null) {
            return;
        }

        thumbsUpButton.setTileIndex(communityRating == 1 ? 1 : 0);
        thumbsDownButton.setTileIndex(communityRating == -1 ? 1 : 0);

        Map parms = new HashMap();
        parms.put("Difficulty", playScene.difficulty.toString());
        parms.put("GridSize", playScene.level.metadata.size.toString());
        // The rating is logged as its decimal text, for example "-1" for a thumbs down.
        parms.put("Rating", new StringBuilder().append(communityRating).toString());
        FlurryAgent.logEvent("Community_Rating", parms);
    }

    /**
     * Per-round reset that must run before startScoreCountdown, since it creates scoreTimer.
     * Setting rewardList to null makes the next drainRewardList pull fresh entities from the
     * RewardManager. Clearing finished, scoreSoundPlayed and rewardsGiven re-arms the callbacks
     * for the new round.
     */
    public final void repositionMessage() {
        rewardList = null;
        finished.set(false);
        scoreSoundPlayed = false;
        rewardsGiven.set(false);
        titleText.a(LevelHelper.getLevelDisplayName(activity, playScene.level, playScene.levelCategory, playScene.levelIndex, true, playScene.difficulty, false));
        timeText.a(EngineUtils.formatMinutes(playScene.progress.elapsed));
        // These resets go through setStarState, which returns early while playScene.ready is
        // false. In that case the previous round's star sprites and states stay in place.
        setStarState(1, CellState.EMPTY);
        setStarState(2, CellState.EMPTY);
        setStarState(3, CellState.EMPTY);

        perfectText.a_(0.0F);
        perfectScoreText.a_(0.0F);
        bestLabel.a_(0.0F);
        bestValueText.a_(0.0F);
        perfectIcon.a_(0.0F);

        // All action buttons, the popup's right button and any submit button stay disabled until
        // finish enables them again.
        for (Iterator i = buttons.iterator(); i.hasNext();) {
            ButtonEntity buttonEntity = (ButtonEntity) i.next();
            buttonEntity.setDisabled(true);
        }

        rightButton.setDisabled(true);
        if (submitButton != null) {
            submitButton.setDisabled(true);
        }
        rewardsText.g(false);
        unlockText.g(false);
        starRow.g(false);
        // Removes the previous round's rewards before drainRewardList supplies the new ones.
        EntityDetacher.detachChildren(starRow);

        // On a perfect run the perfect label pops and then pops out over 2.5. After a 1.5 delay,
        // the bonus text and its icon pop in, for example showing "+50" for a move bonus of 50.
        if (playScene.progress.isPerfect()) {
            perfectText.a_(1.0F);
            perfectText.i(1.5F);
            perfectText.a(new org.andengine.c.a.r(new org.andengine.c.a.q(1.0F, 1.5F,
                    1.0F, org.andengine.d.h.a.b.a()), new PopOutModifier(
                    2.5F)));
            perfectScoreText.a(("+" + playScene.progress.getMoveBonus()));
            perfectScoreText.a(new org.andengine.c.a.r(new org.andengine.c.a.c(1.5F),
                    new PopInModifier(1.5F)));
            perfectIcon.a(new org.andengine.c.a.r(new org.andengine.c.a.c(1.5F),
                    new PopInModifier(1.5F)));
        }
        // Counts scoreText up to the final score. The bound "0" filler on bestScoreText matches
        // the padding that showResults later writes directly.
        scoreTimer = new CounterTimer(scoreText, playScene.progress.getScore(), (byte) 0);
        scoreTimer.bindTarget(bestScoreText, "0");
        scoreTimer.setListener(new ScoreCountdownListener(this));

        Map parms;

        // One completion event per category: RANDOM logs Finished_Relax, CHALLENGE logs
        // Finished_Challenge, and COMMUNITY logs Finished_Community. EDITOR levels log nothing.
        // CHALLENGE sends a level label instead of difficulty and grid size.
        if (LevelSource.RANDOM.equals(playScene.levelCategory)) {
            parms = new HashMap();
            parms.put("Difficulty", playScene.difficulty.toString());
            parms.put("GridSize", playScene.level.metadata.size.toString());
            parms.put("PlayedTime", EngineUtils.formatMinutes(playScene.progress.elapsed));
            parms.put("Stars", "" + playScene.progress.getStars());
            parms.put("Score", "" + playScene.progress.getScore());
            parms.put("Perfect", String.valueOf(playScene.progress.isPerfect()));
            FlurryAgent.logEvent("Finished_Relax", parms);
        } else if (LevelSource.CHALLENGE.equals(playScene.levelCategory)) {
            parms = new HashMap();
            parms.put("Level", LevelHelper.getLevelLabel(playScene.levelIndex));
            parms.put("PlayedTime", EngineUtils.formatMinutes(playScene.progress.elapsed));
            parms.put("Stars", "" + playScene.progress.getStars());
            parms.put("Score", "" + playScene.progress.getScore());
            parms.put("Perfect", String.valueOf(playScene.progress.isPerfect()));
            FlurryAgent.logEvent("Finished_Challenge", parms);
        } else if (LevelSource.COMMUNITY.equals(playScene.levelCategory)) {
            parms = new HashMap();
            parms.put("Difficulty", playScene.difficulty.toString());
            parms.put("GridSize", playScene.level.metadata.size.toString());
            parms.put("PlayedTime", EngineUtils.formatMinutes(playScene.progress.elapsed));
            parms.put("Stars", "" + playScene.progress.getStars());
            parms.put("Score", "" + playScene.progress.getScore());
            parms.put("Perfect", String.valueOf(playScene.progress.isPerfect()));
            FlurryAgent.logEvent("Finished_Community", parms);
        }
    }

    /**
     * Static entry used by the listener classes to set a star slot from outside the instance.
     */
    static void setStarState(LevelEndPopup levelEndPopup, int i, CellState cellState) {
        levelEndPopup.setStarState(i, cellState);
    }

    /**
     * Star number i must be 1 to 3, because it indexes the arrays with i - 1. With the x formula
     * below, star 3 sits 56 in from middleCenter's h_4, star 2 sits 43 further left, and star 1
     * sits 86 further left.
     */
    private void setStarState(int i, CellState cellState) {
        if (!playScene.ready)
            return;

        CellState currentState = starStates[i - 1];
        if (currentState != null && currentState.equals(cellState))
            return;

        // An existing sprite in the slot is detached before the new one is attached, so each slot
        // holds at most one sprite.
        org.andengine.c.f.e currentSprite = starSprites[i - 1];
        if (currentSprite != null) {
            if (currentSprite instanceof org.andengine.c.f.a_2) {
                ((org.andengine.c.f.a_2) currentSprite).c();
            }
            EntityDetacher.detach(currentSprite);
        }

        org.andengine.c.f.e newSprite;
        float posX2 = middleCenter.h_4 - 56.0f - (3 - i) * STAR_WIDTH;
        // EMPTY and FILLED use still textures. NEW builds an animated sprite from ANIM_ICON_STAR
        // and gives it a StaticLevelCallback that carries the star number. The default branch,
        // reached by NEW_STATIC from showResults, uses ANIM_ICON_STAR_NEW.
        switch (cellState) {
            case EMPTY:
                newSprite = new org.andengine.c.f.e(posX2, -6F, TextureManager
                        .getTextureRegion(GameSprite.ICON_STAR_POPUP_EMPTY.getTexture()), getVertexBufferObjectManager());
                break;
            case FILLED:
                newSprite = new org.andengine.c.f.e(posX2, -6F, TextureManager
                        .getTextureRegion(GameSprite.ICON_STAR_POPUP_FILLED.getTexture()), getVertexBufferObjectManager());
                break;
            case NEW:
                newSprite = new org.andengine.c.f.a_2(posX2, -6F, TextureManager
                        .getTiledTextureRegion(GameSprite.ANIM_ICON_STAR.getTexture()).m(), getVertexBufferObjectManager());
                ((org.andengine.c.f.a_2) newSprite).a(60L, false,
                        new StaticLevelCallback(this, i));
                break;
            default:
                newSprite = new org.andengine.c.f.a_2(posX2, -6F, TextureManager
                        .getTiledTextureRegion(GameSprite.ANIM_ICON_STAR_NEW.getTexture()).m(),
                        getVertexBufferObjectManager());
                ((org.andengine.c.f.a_2) newSprite).a(100L);
                break;
        }
        attachToFrame(newSprite);
        starSprites[i - 1] = newSprite;
        starStates[i - 1] = cellState;
        // Only NEW and FILLED play a sound, and star 3 plays SOUND_LAST_STAR instead of the
        // default button sound. EMPTY and NEW_STATIC stay silent, so the skip path in showResults
        // adds no per-star sounds.
        if ((CellState.NEW.equals(cellState)) || CellState.FILLED.equals(cellState)) {
            SoundManagerHelper.playSound((i == 3 ? AudioResource.SOUND_LAST_STAR
                    .getResource() : AudioResource.SOUND_UI_BTN_DEFAULT.getResource()));
        }
    }

    /**
     * Does nothing once the round is finished. Otherwise it starts the counter and the countdown
     * sound, which showResults stops, and refreshes the HUD.
     */
    public final void startScoreCountdown() {
        if (!finished.get()) {
            scoreTimer.start();
            SoundManagerHelper.playSound(AudioResource.SOUND_SCORE_COUNTDOWN.getResource(),
                    true);
            PlayScene.refreshHud(playScene);
            // The finished flag is read again after refreshHud. On a three-star run, the time text
            // pops out after 1 second while bestLabel pops in after 1.5.
            if ((!finished.get()) && playScene.progress.reachedThreeStars) {
                timeText.a(new org.andengine.c.a.r(new org.andengine.c.a.c(1.0F),
                        new PopOutModifier(2.0F)));
                bestLabel.a(new org.andengine.c.a.r(new org.andengine.c.a.c(1.5F),
                        new PopInModifier(
                                1.0F)));
            }
        }
    }

    // Runs when the score countdown has ended: checks achievements and highlights a new best score
    static void endScoreCountdown(LevelEndPopup levelEndPopup) {
        // A skip through showResults sets finished first, so this whole step is then ignored.
        if (!levelEndPopup.finished.get()) {
            // This is the same achievement list that showResults passes, so pending achievements
            // appear on whichever path runs.
            if (levelEndPopup.playScene.achievementsEnabled) {
                levelEndPopup.playScene.syncController.showPendingAchievements(levelEndPopup.activity, new AchievementType[]{
                        Achievement.ACHIEV_XSTARS_1.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_2.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_3.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_DIFFGAME_1.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_DIFFGAME_2.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_DIFFGAME_3.getUnlockState(),
                        Achievement.ACHIEV_XPERFECTS_1.getUnlockState(),
                        Achievement.ACHIEV_XPERFECTS_2.getUnlockState(),
                        Achievement.ACHIEV_XPERFECTS_3.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_1.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_2.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_3.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_SAMEGAME_1.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_SAMEGAME_2.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_SAMEGAME_3.getUnlockState(),
                        Achievement.ACHIEV_42.getUnlockState(),
                        Achievement.ACHIEV_BESTSCORE_RELAX.getUnlockState(),
                        Achievement.ACHIEV_PERFECTS_RELAX.getUnlockState(),
                        Achievement.ACHIEV_STARS_RELAX.getUnlockState(),
                        Achievement.ACHIEV_SCORE_INFERIOR.getUnlockState(),
                        Achievement.ACHIEV_PERFECTS_1WORLD.getUnlockState(),
                        Achievement.ACHIEV_LVL_RELAX_1.getUnlockState(),
                        Achievement.ACHIEV_LVL_RELAX_2.getUnlockState(),
                        Achievement.ACHIEV_LVL_RELAX_3.getUnlockState()});
            }
            // Reaching one star pops scoreText out. bestScoreText runs a 0.5 step, a 2.0 delay and
            // another 0.5 step, 3.0 in total, and bestValueText pops in after a 0.5 delay.
            if (levelEndPopup.playScene.progress.reachedOneStar) {
                levelEndPopup.scoreText.a(new PopOutModifier(2.0F));
                levelEndPopup.bestScoreText.a(new org.andengine.c.a.r(new org.andengine.c.a.a(0.5F, 0.5F, 0.0F),
                        new org.andengine.c.a.c(2.0F), new org.andengine.c.a.a(0.5F, 0.0F, 0.5F)));
                levelEndPopup.bestValueText.a(new org.andengine.c.a.r(new org.andengine.c.a.c(0.5F),
                        new PopInModifier(1.0F)));
            }
            // The LoadCompleteListener runs after 3.2 when one star was reached, which is longer
            // than the 3.0 sequence on bestScoreText, or after 0.2 otherwise.
            levelEndPopup.scoreText.a(new org.andengine.c.a.c(levelEndPopup.playScene.progress.reachedOneStar ? 3.2F : 0.2F,
                    new LoadCompleteListener(levelEndPopup)));
        }
    }

    // Shows the rewards one after another; finishes right away when there are none
    static void onLoadComplete(LevelEndPopup levelEndPopup) {
        // compareAndSet claims the rewards. If showResults already set rewardsGiven, this step
        // does nothing.
        if (!levelEndPopup.finished.get() && levelEndPopup.rewardsGiven.compareAndSet(false, true)) {
            List rewards = levelEndPopup.drainRewardList();
            if (!rewards.isEmpty()) {
                // One reward uses the singular string. More than one formats the plural string
                // with the count, for example 3.
                if (rewards.size() == 1) {
                    levelEndPopup.rewardsText.a(levelEndPopup.activity
                            .getString(com.misator.games.megaflux.R.string.popup_end_reward));
                } else {
                    String message = levelEndPopup.activity.getString(com.misator.games.megaflux.R.string.popup_end_rewards);
                    levelEndPopup.rewardsText.a(MessageFormat.format(message, rewards.size()));
                }
                EngineUtils.centerOnX(levelEndPopup.rewardsText, levelEndPopup.middleCenter);
                levelEndPopup.rewardsText.i(1.2F);
                levelEndPopup.rewardsText.g(true);
                levelEndPopup.rewardsText.a(new org.andengine.c.a.q(1.0F, 1.2F, 1.0F, org.andengine.d.h.a.b.a()));
                levelEndPopup.starRow.g(true);
                // Rewards are staggered one second apart, so three new rewards start their scale
                // animation at 1.0, 2.0 and 3.0.
                float delay = 1.0F;
                for (int i = 0; i < rewards.size(); i++) {
                    org.andengine.c.e.a reward = (org.andengine.c.e.a) rewards.get(i);
                    // Only rewards for which aa() returns null are prepared and added to starRow.
                    // The others skip this but are still spread below.
                    if (reward.aa() == null) {
                        if (reward instanceof TileEntity) {
                            ((TileEntity) reward).getTile().setSelected(true);
                        }
                        reward.g(false);
                        reward.e(reward.u() / 2.0F, reward.v() / 2.0F);
                        reward.i(1.5F);
                        levelEndPopup.starRow.a(reward);
                        // Tells NewRewardListener which reward is the final one.
                        boolean last = i == rewards.size() - 1;
                        reward.a(new org.andengine.c.a.r(new org.andengine.c.a.c(delay),
                                new org.andengine.c.a.q(1.0F, 1.5F, 1.0F, new NewRewardListener(levelEndPopup, last),
                                        org.andengine.d.h.a.b.a())));
                        delay += 1.0F;
                    }
                }
                // The early return means finish is not called from here when rewards exist. The
                // last reward's NewRewardListener receives last = true.
                EngineUtils.spreadHorizontally(rewards, 0.0f, levelEndPopup.middleCenter.h_4, false);
                return;
            }
            // A round with no rewards finishes immediately, and passing false means the REWARDS
            // tutorial is not queued.
            levelEndPopup.finish(false);
        }
    }

    /**
     * Synchronized and guarded by finished, so only the first call builds the final state. Back
     * presses and any later calls reach finish(false) instead.
     */
    final synchronized void showResults() {
        if (finished.compareAndSet(false, true)) {
            SoundManagerHelper.stopSound(AudioResource.SOUND_SCORE_COUNTDOWN.getResource());
            // Skips the final score sound when beginScoreCountdown has already marked it as
            // played.
            if (!scoreSoundPlayed) {
                SoundManagerHelper.playSound(AudioResource.SOUND_SCORE_FINAL.getResource());
            }

            if (playScene.achievementsEnabled) {
                playScene.syncController.showPendingAchievements(activity, new AchievementType[]{
                        Achievement.ACHIEV_XSTARS_1.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_2.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_3.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_DIFFGAME_1.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_DIFFGAME_2.getUnlockState(),
                        Achievement.ACHIEV_XSTARS_DIFFGAME_3.getUnlockState(),
                        Achievement.ACHIEV_XPERFECTS_1.getUnlockState(),
                        Achievement.ACHIEV_XPERFECTS_2.getUnlockState(),
                        Achievement.ACHIEV_XPERFECTS_3.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_1.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_2.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_3.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_SAMEGAME_1.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_SAMEGAME_2.getUnlockState(),
                        Achievement.ACHIEV_XPOINTS_SAMEGAME_3.getUnlockState(),
                        Achievement.ACHIEV_42.getUnlockState(),
                        Achievement.ACHIEV_BESTSCORE_RELAX.getUnlockState(),
                        Achievement.ACHIEV_PERFECTS_RELAX.getUnlockState(),
                        Achievement.ACHIEV_STARS_RELAX.getUnlockState(),
                        Achievement.ACHIEV_SCORE_INFERIOR.getUnlockState(),
                        Achievement.ACHIEV_PERFECTS_1WORLD.getUnlockState(),
                        Achievement.ACHIEV_LVL_RELAX_1.getUnlockState(),
                        Achievement.ACHIEV_LVL_RELAX_2.getUnlockState(),
                        Achievement.ACHIEV_LVL_RELAX_3.getUnlockState()});
            }

            // Cancels the counter so it cannot overwrite the final text written below.
            scoreTimer.cancel();
            EngineUtils.ignoreTouchAreas(timeText);
            EngineUtils.ignoreTouchAreas(bestLabel);
            EngineUtils.ignoreTouchAreas(scoreText);
            EngineUtils.ignoreTouchAreas(bestScoreText);
            EngineUtils.ignoreTouchAreas(bestValueText);
            EngineUtils.ignoreTouchAreas(perfectText);
            EngineUtils.ignoreTouchAreas(perfectScoreText);
            EngineUtils.ignoreTouchAreas(perfectIcon);
            EngineUtils.ignoreTouchAreas(rewardsText);

            bestValueText.a_(0.0F);
            scoreText.a_(1.0F);
            bestScoreText.a_(0.5F);
            // Writes the final score at once, padded with "0" in bestScoreText to a width of 4, so
            // the result matches what the counter would have ended on.
            EngineUtils.setTextWithFiller(playScene.progress.getScore(), scoreText, bestScoreText, "0", 4);
            bestLabel.a_(0.0F);
            timeText.a_(1.0F);

            // Each star threshold is checked against the final score. previousStars picks FILLED
            // for stars earned in an earlier play and NEW_STATIC for new ones. For example, with
            // previousStars 1 and a two-star score, star 1 becomes FILLED, star 2 becomes
            // NEW_STATIC and star 3 is left unchanged.
            if (playScene.progress.reachesOneStar(playScene.progress.getScore())) {
                setStarState(1, playScene.progress.previousStars > 0 ? CellState.FILLED : CellState.NEW_STATIC);
            }
            if (playScene.progress.reachesTwoStars(playScene.progress.getScore())) {
                setStarState(2, playScene.progress.previousStars >= 2 ? CellState.FILLED : CellState.NEW_STATIC);
            }
            if (playScene.progress.reachesThreeStars(playScene.progress.getScore())) {
                setStarState(3, playScene.progress.previousStars >= 3 ? CellState.FILLED : CellState.NEW_STATIC);
            }
            // On the skip path a perfect run shows only the label at scale 1, and the bonus text
            // and icon stay cleared.
            if (playScene.progress.isPerfect()) {
                perfectScoreText.a_(0.0F);
                perfectIcon.a_(0.0F);
                perfectText.a_(1.0F);
                perfectText.i(1.0F);
            }

            // Skipped if onLoadComplete already took the rewards.
            if (rewardsGiven.compareAndSet(false, true)) {
                List rewards = drainRewardList();
                if (!rewards.isEmpty()) {
                    if (rewards.size() == 1) {
                        rewardsText.a(activity
                                .getString(com.misator.games.megaflux.R.string.popup_end_reward));
                    } else {
                        String message = activity.getString(com.misator.games.megaflux.R.string.popup_end_rewards);
                        rewardsText.a(MessageFormat.format(message, rewards.size()));
                    }
                    EngineUtils.centerOnX(rewardsText, middleCenter);
                    rewardsText.g(true);

                    for (int i = 0; i < rewards.size(); i++) {
                        org.andengine.c.e.a reward = (org.andengine.c.e.a) rewards.get(i);
                        // Rewards appear at once here, with none of the delays used in
                        // onLoadComplete.
                        if (reward.aa() == null) {
                            if (reward instanceof TileEntity) {
                                ((TileEntity) reward).getTile().setSelected(true);
                            }
                            starRow.a(reward);
                        }
                        // Every drained reward gets g(true) here, including rewards that were not
                        // added to starRow above.
                        reward.g(true);
                    }
                    starRow.g(true);
                    EngineUtils.spreadHorizontally(rewards, 0.0f, middleCenter.h_4, false);
                }
            }

            // Passing true queues the REWARDS tutorial in finish.
            finish(true);
        } else {
            finish(false);
        }
    }

    /**
     * Static entry that finishes the round with the REWARDS tutorial queued.
     */
    static void refreshResults(LevelEndPopup levelEndPopup) {
        levelEndPopup.finish(true);
    }

    /**
     * Marks the round done, shows the unlock achievements, queues the tutorials, shows any unlock
     * message and re-enables the buttons. It can run more than once per round, for example after a
     * repeated showResults call.
     */
    private void finish(boolean finishedOk) {
        finished.set(true);

        if (playScene.achievementsEnabled) {
            playScene.syncController.showPendingAchievements(activity, new AchievementType[]{
                    Achievement.ACHIEV_UNLOCKALLEDITOR.getUnlockState(),
                    Achievement.ACHIEV_UNLOCKEASY.getUnlockState(),
                    Achievement.ACHIEV_UNLOCKMEDIUM.getUnlockState(),
                    Achievement.ACHIEV_UNLOCKHARD.getUnlockState()});
        }

        List list = new ArrayList();

        // The PERFECT tutorial is queued on every perfect run. REWARDS is added only when
        // finishedOk is true. showIfAnyUnseen receives both in one list.
        if (playScene.progress.isPerfect()) {
            list.add(TutorialType.PERFECT);
        }

        if (finishedOk) {
            list.add(TutorialType.REWARDS);
        }

        playScene.tutorialManager.showIfAnyUnseen(playScene, list);

        // Any of the three flags unlocks ACHIEV_UNLOCKXTREME. The message priority is
        // newlyUnlocked first, then shouldShowPopup, then improvedRecord.
        if ((playScene.progress.newlyUnlocked)
                || (playScene.progress.shouldShowPopup)
                || (playScene.progress.improvedRecord)) {
            playScene.syncController.unlockAchievement(activity, Achievement.ACHIEV_UNLOCKXTREME.getUnlockState());
            String message;
            if (playScene.progress.newlyUnlocked) {
                message = activity.getString(com.misator.games.megaflux.R.string.popup_end_secret_world_unlocked);
            } else if (playScene.progress.shouldShowPopup) {
                message = activity.getString(com.misator.games.megaflux.R.string.popup_end_secret_level_unlocked);
            } else {
                message = activity.getString(com.misator.games.megaflux.R.string.popup_end_new_world_unlocked);
                // The world number is shown one-based: if getWorldNumber returns 2, the message
                // shows 3.
                message = EngineUtils.formatMessage(message,
                        new Object[]{LevelHelper.getWorldNumber(playScene.levelIndex) + 1});
            }
            unlockText.a(message);
            EngineUtils.centerOnX(unlockText, middleCenter);
            unlockText.i(1.2F);
            unlockText.g(true);
            unlockText.a(new org.andengine.c.a.q(1.0F,
                    1.2F, 1.0F, org.andengine.d.h.a.b.a()));
        }

        for (Iterator i = buttons.iterator(); i.hasNext(); ) {
            ButtonEntity buttonEntity = (ButtonEntity) i.next();
            buttonEntity.setDisabled(false);
        }
        // Only challenge levels change the editor play button after the base a(false) above. It
        // gets a(true) when there is no next level or the tutorial-world limit is reached.
        if (LevelSource.CHALLENGE.equals(playScene.levelCategory)) {
            int nextLevel = playScene.levelHelper.getNextLevel(playScene.levelIndex);
            boolean nextExists;
            // A next level of zero or below counts as missing, and no file lookup is made for it.
            if (nextLevel > 0) {
                nextExists = LevelHelper.levelFileExists(playScene.levelCategory, nextLevel, false);
            } else {
                nextExists = false;
            }
            // The limit applies only when ad-free was not purchased and exactly 55 challenge
            // levels are finished. At any other count, only nextExists decides the button's state.
            boolean tutorialWorldCompleted = !playScene.sessionManager.getUserData().adFreePurchased
                    && playScene.sessionManager.getLevelTotalFinishedChallenge() == 55;
            editorPlayButton.setDisabled(!nextExists || tutorialWorldCompleted);
        }

        if (submitButton != null) {
            submitButton.setDisabled(false);
        }
    }

    // Asks for a level name, then for confirmation, before submitting the editor level
    static void dismissPopup(LevelEndPopup levelEndPopup) {
        // Builds the whole submit chain, but only the confirmation popup is shown here. Its
        // ChangeNameCheckCallback holds the name popup and the submit runnable, and the name
        // popup's own callback also leads to submitCallback, which holds the waiting popup.
        GenericWaitingPopup waitingPopup = new GenericWaitingPopup(levelEndPopup);
        SubmitLevelRunnable submitCallback = new SubmitLevelRunnable(levelEndPopup, waitingPopup);
        // The name input is 7/20 of offsetY tall and centered vertically by subtracting half its
        // height from half of SCREEN_HEIGHT.
        float inputHeight = AndEngineConfig.offsetY * 7 / 20;
        GenericInputTextPopup namePopup = new GenericInputTextPopup(levelEndPopup.playScene,
                PlayScene.SCREEN_HEIGHT / 2 - inputHeight / 2.0F, AndEngineConfig.offsetX * 11 / 12, inputHeight,
                levelEndPopup.activity.getString(com.misator.games.megaflux.R.string.change_name_title), "",
                levelEndPopup.playScene.sessionManager.getUserData().username);
        namePopup.setHint(levelEndPopup.activity.getString(com.misator.games.megaflux.R.string.level_name_default));
        namePopup.useShortLimit();
        namePopup.setCallback(new ChangeNameConfirmCallback(levelEndPopup, namePopup, submitCallback));
        namePopup.hideBackground();
        namePopup.showPreviousOnHide = true;
        GenericConfirmationPopup confirmationPopup = new GenericConfirmationPopup(levelEndPopup.playScene,
                AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 5 / 10,
                levelEndPopup.activity.getString(com.misator.games.megaflux.R.string.popup_submit_title),
                levelEndPopup.activity.getString(com.misator.games.megaflux.R.string.popup_submit_content));
        confirmationPopup.setCallback(new ChangeNameCheckCallback(levelEndPopup, namePopup, submitCallback));
        confirmationPopup.hideBackground();
        // With showPreviousOnHide set, hiding either popup brings back the one shown before it.
        confirmationPopup.showPreviousOnHide = true;
        confirmationPopup.show();
    }

    /**
     * Cached rewards for the current round. Null means they have not been drained yet, and
     * repositionMessage resets it to null.
     */
    private List rewardList;

    /**
     * Copies the RewardManager's entities and then clears the manager's list, so the entities move
     * into this popup. Later calls in the same round return the cached list, and an empty manager
     * gives an empty list. Both onLoadComplete and showResults call it, but rewardsGiven lets only
     * one of them lay the rewards out.
     */
    final List drainRewardList() {
        if (rewardList == null) {
            RewardManager manager = playScene.rewardManager;
            ArrayList value = new ArrayList(manager.entities);
            manager.entities.clear();
            rewardList = value;
        }
        return rewardList;
    }
}
