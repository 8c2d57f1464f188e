/*
 * Exercises the highscore scene: the terms-of-service prompt, the connectivity error and its
 * retry, cancelling a load with back, mode tabs and scopes, paging, adding and removing buddies,
 * and editing the profile. Each test starts at the main menu and may name the session's player and
 * seed scores through ScoreController submits. It then opens the scene with clickHighscores and
 * waits in awaitList, which accepts the terms dialog if it shows. Assertions read what the player
 * sees through shown and listed, and compare it with resource strings formatted by text. Teardown
 * idles the looper and resets the player, because the database is shared by the whole process.
 */
package com.misator.games.megaflux.scenes;

import static com.misator.games.megaflux.Launch.await;
import static com.misator.games.megaflux.Launch.awaitScene;
import static com.misator.games.megaflux.Launch.button;
import static com.misator.games.megaflux.Launch.idle;
import static com.misator.games.megaflux.Launch.tap;
import static com.misator.games.megaflux.Launch.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.misator.engine.andengine.ads.UserActionCallback;
import com.misator.engine.andengine.ads.UserCallback;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.market.EngineUtils;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.entities.popups.ScoreloopProfilePopup;
import com.misator.games.megaflux.levels.data.RandomModeData;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {

    /**
     * Set in setup for every test.
     */
    private MainScene menu;
    /**
     * Set only by clickHighscores; null until a test opens the scene.
     */
    private HighscoreScene scores;

    @Before
    public void launch() throws Exception {
        menu = (MainScene) Launch.start();
        // Buttons take touches again half a second after a scene shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void stopServer() {
        // Messages and achievement toasts queue behind the one showing, in a static queue: let the
        // last one end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The game's database is a process-wide singleton: leave a new player's progress to the next tests.
        Launch.resetPlayer();
    }

    @Test
    public void termsAreAskedThenThePlayersScoresAreSubmittedAndRanked() throws Exception {
        // With the terms not accepted, opening the scene must ask for them first.
        Session.getCurrentSession().setTermsOfServiceAccepted(false);
        final GameDatabase db = SessionManager.getInstance(menu.getActivity());
        final RandomModeData random = db.getRandomModeData();
        // Seeds the player's local random-mode record, 4321 points over 3 levels, which the list
        // is later expected to show for the player.
        random.totalScore = 4321;
        random.nbLevelFinished = 3;
        db.updateRandomModeData(random);

        clickHighscores();
        // Polls until a dialog is showing.
        await(HighscoreTest::termsAsked);
        // The close button stays disabled while the terms are pending.
        assertTrue(scores.closeButton.isDisabled());
        // awaitList accepts the terms and waits for the scene to become usable.
        awaitList();

        // Accepting the terms is persisted in the activity's private preferences.
        assertTrue(menu.getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("scoreloop_tos_accepted", false));
        final List<String> texts = Launch.texts(scores);
        // MessageFormat "{0}" formats 4321 with the default locale's grouping, e.g. "4,321" in an
        // English locale, so it matches the number as the scene writes it.
        assertTrue(texts.toString(), texts.contains(player()) && texts.contains(MessageFormat.format("{0}", 4321)));
        // Ranks above zero show that the player's rankings were fetched and stored.
        assertTrue(db.getUserData().bestRankingAll > 0);
        assertTrue(db.getUserData().bestRankingCasual > 0);
    }

    @Test
    public void declinedTermsShowTheTermsErrorAndItsRetryAsksThemAgain() throws Exception {
        Session.getCurrentSession().setTermsOfServiceAccepted(false);
        clickHighscores();
        await(HighscoreTest::termsAsked);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> shown().contains(text(R.string.error_message_scoreloop_tos)));

        // The error popup's right button is its retry, which must ask for the terms again.
        tap(((GenericPopup) scores.ay()).getRightButton());
        await(HighscoreTest::termsAsked);
        awaitList();
    }

    @Test
    public void offlineHighscoresShowTheConnectivityErrorAndRetryLoadsTheList() throws Exception {
        final ConnectivityManager network =
                (ConnectivityManager) menu.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored before the retry.
        final NetworkInfo online = network.getActiveNetworkInfo();
        // No active network makes the scene see the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        clickHighscores();
        await(() -> shown().contains(text(R.string.error_message_check_connectivity)));

        // Restores the network before the retry, so the retry can load the list.
        shadowOf(network).setActiveNetworkInfo(online);
        tap(((GenericPopup) scores.ay()).getRightButton());
        awaitList();
    }

    @Test
    public void backDuringALoadCancelsItAndLeavesTheButtonsUsable() throws Exception {
        rename("Backer");
        clickHighscores();
        awaitList();
        // Back while the relax tab loads, before the answer comes.
        touch(scores.profileRelaxButton);
        // The waiting popup must still be up here, so back lands during the load.
        assertTrue(scores.ay() instanceof GenericWaitingPopup);
        menu.getActivity().onBackPressed();
        idle();

        assertFalse(scores.ay() instanceof GenericWaitingPopup);
        // After the cancel, none of the three buttons may stay disabled.
        assertFalse(scores.closeButton.isDisabled() || scores.scoreloopButton.isDisabled() || scores.shopButton.isDisabled());
    }

    @Test
    public void lastPageOfARankingEmptiedMeanwhileTakesTheWaitPopupDown() throws Exception {
        rename("Late");
        final List<Score> today = new ArrayList<>();
        // Seeds 26 default-mode scores from today, 501 to 526, so Day_26 at 526 heads the 24-hour
        // ranking.
        for (int i = 1; i <= 26; i++) {
            today.add(seed(new User("Day_" + i), GameConfig.defaultMode, 500 + i, null, 0));
        }
        clickHighscores();
        awaitList();
        scope(R.string.leaderboard_24h);
        await(() -> listed("Day_26"));
        // The day passes while the list is open.
        for (final Score score : today) {
            // A creation time of 0 is far older than a day, so the 24-hour ranking is now empty
            // although the list still shows it.
            score.setCreatedAt(0);
        }
        tap(scores.lastButton);
        // Jumping to the last page of an empty ranking must not leave the waiting popup up.
        assertFalse(scores.ay() instanceof GenericWaitingPopup);
    }

    @Test
    public void modeTabsAndScopesFilterTheRanking() throws Exception {
        rename("Scoper");
        // Seeds extra-mode scores that each scope tells apart: the player at 9000, Far_Away at
        // 9100 in another country, and Old_Timer at 9200 from two days ago; Relaxer's 9300 is in
        // the alternate mode only.
        seed(Session.getCurrentSession().getUser(), GameConfig.extraMode, 9000, null, 0);
        seed(new User("Far_Away"), GameConfig.extraMode, 9100, "ZZ", 0);
        seed(new User("Old_Timer"), GameConfig.extraMode, 9200, null, 2);
        seed(new User("Relaxer"), GameConfig.alternateMode, 9300, null, 0);
        clickHighscores();
        awaitList();

        tap(scores.profileRelaxButton);
        // The relax tab shows the alternate-mode score.
        await(() -> listed("Relaxer"));
        tap(scores.communityButton);
        await(() -> listed("Far_Away"));
        // The community tab shows extra-mode scores from every country and age, and hides the
        // alternate-mode one.
        assertTrue(listed("Old_Timer") && !listed("Relaxer"));

        // The country scope drops Far_Away, the 24-hour scope drops Old_Timer, and the buddies
        // scope leaves only the player.
        scope(R.string.leaderboard_country);
        await(() -> !listed("Far_Away"));
        assertTrue(listed("Old_Timer"));
        scope(R.string.leaderboard_24h);
        await(() -> !listed("Old_Timer"));
        assertTrue(listed("Far_Away"));
        scope(R.string.leaderboard_buddies);
        await(() -> !listed("Far_Away"));
        assertTrue(listed("Scoper") && scores.buddiesHelpBuddiesLabel.X());
    }

    @Test
    public void pagesMoveThroughTheRankingAndMeFindsThePlayer() throws Exception {
        rename("Pager");
        // 25 scores from 1001 to 1025 plus the player's 1 put the player at rank 26; the "11 - "
        // check below shows that the second page starts at rank 11.
        for (int i = 1; i <= 25; i++) {
            seed(new User("Pager_" + i), GameConfig.maxMode, 1000 + i, null, 0);
        }
        seed(Session.getCurrentSession().getUser(), GameConfig.maxMode, 1, null, 0);
        clickHighscores();
        awaitList();
        tap(scores.profileChallengeButton);
        await(() -> listed("Pager_25"));
        // On the first page, first is disabled and next is enabled.
        assertTrue(scores.firstButton.isDisabled() && !scores.nextButton.isDisabled());

        tap(scores.nextButton);
        await(() -> shown().contains("11 - "));
        assertFalse(listed("Pager_25"));
        tap(scores.backButton);
        await(() -> listed("Pager_25"));
        tap(scores.meButton);
        await(() -> listed("Pager"));
        // The player's page holds the last rank, so next is disabled there.
        assertTrue(scores.nextButton.isDisabled());
        tap(scores.firstButton);
        await(() -> listed("Pager_25"));
        tap(scores.lastButton);
        await(() -> listed("Pager"));
    }

    @Test
    public void aTappedPlayerBecomesABuddyAndIsRemovedAgain() throws Exception {
        rename("Friendly");
        seed(new User("Pal"), GameConfig.defaultMode, 99999, null, 0);
        clickHighscores();
        awaitList();

        // Tapping a row and confirming adds that player as a buddy; tapping again reports that the
        // player is already added.
        tap(row("Pal"));
        confirm();
        await(() -> shown().contains(text(R.string.highscores_buddies_popup_added_msg, "Pal")));
        assertTrue(Session.getCurrentSession().getUser().getBuddyUsers().contains(user("Pal")));
        tap(row("Pal"));
        confirm();
        await(() -> shown().contains(text(R.string.highscores_buddies_popup_already_added_msg, "Pal")));

        // In the buddies scope, the same tap and confirm removes the buddy instead.
        scope(R.string.leaderboard_buddies);
        await(() -> scores.buddiesHelpBuddiesLabel.X());
        tap(row("Pal"));
        confirm();
        await(() -> shown().contains(text(R.string.highscores_buddies_popup_removed_msg, "Pal")));
        assertTrue(Session.getCurrentSession().getUser().getBuddyUsers().isEmpty());
    }

    @Test
    public void eachBuddyRequestAnswersTheCallbackItWasGiven() throws Exception {
        rename("Asker");
        seed(new User("Pal"), GameConfig.defaultMode, 99999, null, 0);
        clickHighscores();
        awaitList();
        // The row's own user object is passed to the handler directly.
        final User pal = row("Pal").user;
        final List<String> told = new ArrayList<>();
        // Adds the same player twice: the first request succeeds, the second is refused because
        // the player is already a buddy; the removals below behave the same way.
        for (final String caller : new String[] {"add", "add again"}) {
            scores.eventHandler.addBuddy(pal, new UserCallback() {
                @Override
                public void onUserSuccess(final User user) {
                    told.add(caller);
                }

                @Override
                public void onUserFailure(final User user) {
                    told.add(caller + " refused");
                }
            });
            // Lets each request answer before the next one starts, so the recorded order is the
            // order of the requests.
            idle();
        }
        for (final String caller : new String[] {"remove", "remove again"}) {
            scores.eventHandler.removeBuddy(pal, new UserActionCallback() {
                @Override
                public void onAccept(final User user) {
                    told.add(caller);
                }

                @Override
                public void onReject(final User user) {
                    told.add(caller + " refused");
                }
            });
            idle();
        }
        // Each answer carries its own caller's label, so every callback answered only its own
        // request.
        assertEquals(Arrays.asList("add", "add again refused", "remove", "remove again refused"), told);
    }

    @Test
    public void profilePopupChangesNameAndEmail() throws Exception {
        rename("Player_1");
        clickHighscores();
        awaitList();
        // A default name brings the profile prompt; accepting it opens the profile popup.
        await(() -> scores.ay() instanceof GenericConfirmationPopup);
        confirm();
        await(() -> scores.ay() instanceof ScoreloopProfilePopup);
        // The name field opens filled with the current login.
        assertEquals("Player_1", field(0).getText().toString());

        field(0).setText("Renamed");
        field(1).setText("renamed@mail.example");
        tap(save());
        // The success text is the two messages joined by a space and ending with a period.
        await(() -> shown().contains(text(R.string.scoreloopProfile_updateSuccess_msg, "Renamed") + " "
                + text(R.string.scoreloopProfile_updateSuccess2_msg, "renamed@mail.example") + "."));
        await(() -> listed("Renamed"));
        assertEquals("renamed@mail.example", Session.getCurrentSession().getUser().getEmailAddress());
    }

    @Test
    public void profilePopupRefusesAnInvalidOrTakenNameOrEmail() throws Exception {
        rename("Refused");
        final User taken = new User("Taken");
        taken.setEmailAddress("taken@mail.example");
        seed(taken, GameConfig.defaultMode, 5, null, 0);
        clickHighscores();
        awaitList();

        tap(scores.scoreloopButton);
        await(() -> scores.ay() instanceof ScoreloopProfilePopup);
        // A one-letter name is expected to be refused as badly formatted.
        field(0).setText("x");
        tap(save());
        await(() -> shown().contains(text(R.string.error_message_invalid_name_format)));
        retryProfile();
        // Taken is the login of the seeded user, so the name is refused as already used.
        field(0).setText("Taken");
        tap(save());
        await(() -> shown().contains(text(R.string.error_message_name_already_taken)));
        retryProfile();
        field(0).setText("Refused");
        // The name is valid again; only the e-mail is now malformed.
        field(1).setText("not-a-mail");
        tap(save());
        await(() -> shown().contains(text(R.string.error_message_invalid_email_format)));
        retryProfile();
        // The seeded user's e-mail, so it is refused as already used.
        field(1).setText("taken@mail.example");
        tap(save());
        await(() -> shown().contains(text(R.string.error_message_email_already_taken)));
    }

    /** Retry on the error popup brings the profile popup back. */
    private void retryProfile() throws Exception {
        // The error popup's right button is the retry.
        tap(((GenericPopup) scores.ay()).getRightButton());
        await(() -> scores.ay() instanceof ScoreloopProfilePopup);
    }

    private void clickHighscores() throws Exception {
        // A new player's button is still disabled: its own click path opens the scene.
        assertTrue(button(menu, R.string.globalScores_btn).performClick());
        scores = (HighscoreScene) awaitScene(HighscoreScene.class);
    }

    /** Waits for the list, accepting the terms of service when they are asked. */
    private void awaitList() throws Exception {
        // Polled repeatedly: each poll accepts the terms if their dialog is showing, and waiting
        // ends once the close button is enabled.
        await(() -> {
            if (termsAsked()) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return !scores.closeButton.isDisabled();
        });
    }

    private static boolean termsAsked() {
        // The latest dialog may be one that has already closed, so it only counts while it is
        // still showing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private static String player() {
        // The login of the session's current player.
        return Session.getCurrentSession().getUser().getLogin();
    }

    /** Names the session's player; a name other than the default brings no profile prompt. */
    private static void rename(final String login) {
        Session.getCurrentSession().getUser().setLogin(login);
    }

    /**
     * Submits a score for the given user in the given mode, with a minor result of 0, optionally
     * setting the user's country, and backdates it by daysAgo days. It returns the score so a test
     * can change its date later.
     */
    private static Score seed(final User user, final int mode, final double result, final String country,
            final int daysAgo) {
        if (country != null) {
            user.setCountry(country);
        }
        final Score score = new Score(result, null);
        score.setMinorResult(0d);
        score.setMode(mode);
        score.setUser(user);
        // The request's answer is ignored; idle below lets the submit run.
        new ScoreController(new RequestControllerObserver() {
            @Override
            public void requestControllerDidReceiveResponse(final RequestController controller) {
            }

            @Override
            public void requestControllerDidFail(final RequestController controller, final Exception e) {
            }
        }).submitScore(score);
        // The stand-in stores the submitted score itself, stamped now.
        score.setCreatedAt(System.currentTimeMillis() - daysAgo * 86400000L);
        idle();
        return score;
    }

    /** What the player sees: the scene's texts and its popups', blanks folded. */
    private String shown() {
        // Runs of whitespace collapse to one space, so messages that break across lines match
        // single-spaced expected texts.
        return String.join(" ", Launch.texts(scores)).replaceAll("\\s+", " ");
    }

    private boolean listed(final String login) {
        // An exact match on one text, so "Pager" does not match "Pager_25".
        return Launch.texts(scores).contains(login);
    }

    private String text(final int id, final Object... arguments) {
        // Formats the resource string with the given arguments, the same way the expected messages
        // are built throughout.
        return EngineUtils.formatMessage(scores.getActivity().getString(id), arguments);
    }

    private void scope(final int label) throws Exception {
        // The params button opens a popup of scope buttons; the one with the given label is
        // tapped.
        tap(scores.paramsButton);
        await(() -> scores.ay() instanceof GenericPopup);
        tap(button((GenericPopup) scores.ay(), label));
    }

    private void confirm() throws Exception {
        // Waits for the confirmation popup, then accepts it with its right button.
        await(() -> scores.ay() instanceof GenericConfirmationPopup);
        tap(((GenericConfirmationPopup) scores.ay()).getRightButton());
    }

    private HighscoreBuddyButton row(final String login) {
        // Finds the buddy row for a login, failing with everything shown so a missing row is easy
        // to diagnose.
        for (final Object area : scores.aA()) {
            if (area instanceof HighscoreBuddyButton && ((HighscoreBuddyButton) area).user.getLogin().equals(login)) {
                return (HighscoreBuddyButton) area;
            }
        }
        throw new AssertionError("no row " + login + " in " + shown());
    }

    /**
     * Returns null when the player has no buddy with that login.
     */
    private static User user(final String login) {
        for (final User buddy : Session.getCurrentSession().getUser().getBuddyUsers()) {
            if (buddy.getLogin().equals(login)) {
                return buddy;
            }
        }
        return null;
    }

    /** The profile popup's text fields (name, then e-mail), as the activity's layout holds them. */
    private EditText field(final int index) {
        final ViewGroup layout = scores.getActivity().getLayout();
        int seen = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            // seen advances only past EditText children, so index 1 returns the second text field,
            // whatever other views come between.
            if (layout.getChildAt(i) instanceof EditText && seen++ == index) {
                return (EditText) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no text field " + index);
    }

    /** The profile popup's validate button: its last button. */
    private ButtonEntity save() {
        // Keeps the last ButtonEntity among the popup's areas, or null if it has none.
        ButtonEntity last = null;
        for (final Object area : ((GenericPopup) scores.ay()).aA()) {
            if (area instanceof ButtonEntity) {
                last = (ButtonEntity) area;
            }
        }
        return last;
    }
}
