package com.misator.engine.andengine.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.TermsOfServiceException;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.engine.market.ChainedRuntimeException;
import com.misator.engine.market.EngineRuntimeException;
import com.misator.engine.market.EngineUtils;
import com.misator.games.megaflux.R;

import java.util.Locale;

/**
 * Scoreloop access for a scene: terms of service check, score submission, user loading and score list requests.
 *
 * Failed requests show an error popup which may offer to run the request again.
 */
public abstract class ScoreloopController {

	/**
	 * Shared with the helper classes of this package, so their log lines carry the same tag.
	 */
	final static String logTag = ScoreloopController.class.getSimpleName();

	/**
	 * These resource ids stay 0 until initErrorMessages runs, so call it before any request can
	 * fail and reach getString.
	 */
	static int invalidEmailRes;
	static int invalidNameRes;
	static int emailTakenRes;
	static int nameTakenRes;
	private static int connectivityErrorRes;
	private static int tosErrorRes;
	private static int networkErrorRes;

	ScoresController scoresController;
	RankingController rankingController;
	GenericPopup errorPopup;
	/**
	 * Set by the waiting popup's cancel action and cleared when an own-score range load starts.
	 * While it is set, request errors show no popup.
	 */
	boolean cancelled;

	/*
	 * Keeps track of requests in progress
	 */
	LoadState requestState;

	public BaseScene scene;

	// notified when the current action is cancelled
	Scheduler cancelListener;
	StatusCallback stateListener;

	GenericWaitingPopup waitingPopup;

	UserController userFetcher;
	UserController userNameChecker;
	UserController userRequester;

	UserController userLoader;
	Score pendingScore;
	int pendingAttempts;
	Runnable pendingAction;
	int retryCount;

	/**
	 * -1 is set in the constructor and again whenever the mode or the search list changes.
	 */
	int rangeOffset;
	int rangeLength;

	int mode;

	public ScoreloopController(BaseScene scene) {
		this.scene = scene;
		this.rangeOffset = -1;
		this.requestState = LoadState.NONE;
		mode = 0;
		// One waiting popup per controller; its cancel action sets the cancelled flag of this
		// controller.
		this.waitingPopup = new CancelWaitingPopup(this, scene);
	}

	/**
	 * Caches the resource ids of the error messages.
	 */
	public static void initErrorMessages() {
		invalidEmailRes = R.string.error_message_invalid_email_format;
		invalidNameRes = R.string.error_message_invalid_name_format;
		emailTakenRes = R.string.error_message_email_already_taken;
		nameTakenRes = R.string.error_message_name_already_taken;
		connectivityErrorRes = R.string.error_message_check_connectivity;
		tosErrorRes = R.string.error_message_scoreloop_tos;
		networkErrorRes = R.string.error_message_network;
	}

	/**
	 * Calls the listener once the Scoreloop terms of service are accepted, asking for them first if they were not accepted yet.
	 */
	public final void checkToS(final Activity activity, SimpleCallback listener) {
		// The listener is checked before the preferences are read, so a missing listener fails
		// even when the terms were already accepted.
		if (listener == null) {
			throw new NullPointerException("checkToS(null) KO: you must provide a listener !");
		} else {
			SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
			// The key must match the one written by saveTosAccepted.
			final boolean mTermsOfServiceAccepted = prefs.getBoolean("scoreloop_tos_accepted", false);

			if (!mTermsOfServiceAccepted) {
				// The terms check goes into pendingAction, which submitScores also overwrites, so
				// the latest of these calls wins.
				pendingAction = new TermsCheckTask(this, activity, listener);
				runWhenOnline(new PendingRunTask(this));
			} else {
				listener.onDone();
			}
		}
	}

	// Remembers that the terms of service were accepted
	static void saveTosAccepted(Activity activity) {
		// Activity.getPreferences is per activity class, so only the same activity sees this flag.
		SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putBoolean("scoreloop_tos_accepted", true);
		// commit writes before it returns, so a later checkToS from the same activity already
		// sees the flag.
		editor.commit();
	}

	/**
	 * @return the user of the current Scoreloop session
	 */
	public final static User getCurrentUser() {
		return Session.getCurrentSession().getUser();
	}

	/**
	 * Creates the scores controller on first call, using the current mode and the global search list.
	 */
	public final void setScoreListListener(ListCallback listener) {
		// The length is set on every call, but it only reaches the scores controller when that
		// controller is first created.
		this.rangeLength = 10;

		if (listener == null) {
			throw new NullPointerException("setScoreListListener(null) KO: you must provide a listener !");
		} else {
			// Later calls keep the first listener. Mode and search list changes go through setMode
			// and setSearchList.
			if (this.scoresController == null) {
				this.scoresController = new ScoresController(new ScoresLoadObserver(this, listener));
				scoresController.setMode(mode);
				this.scoresController.setRangeLength(this.rangeLength);
				this.scoresController.setSearchList(SearchList.getGlobalScoreSearchList());
			}
		}
	}

	/**
	 * @return true if the current user still has a default "player_" / "player " name
	 */
	public static boolean isDefaultPlayerName() {
		final String displayName = Session.getCurrentSession().getUser().getDisplayName();
		// Lower-cased with Locale.ENGLISH so the result does not depend on the device locale.
		// "Player_42" and "PLAYER 7" match; "Player1" does not.
		return displayName.toLowerCase(Locale.ENGLISH).startsWith("player_") || displayName.toLowerCase(Locale.ENGLISH).startsWith("player ");
	}

	/**
	 * Submits the scores for the given modes, once the network is available.
	 */
	public final void submitScores(final SubmitCallback listener, final int[] modes, final Score... scores) {
		// Replaces any pending action, including a terms check from checkToS.
		pendingAction = new SubmitAllScoresTask(this, modes, scores, listener);
		runWhenOnline(pendingAction);
	}

	/**
	 * Submits a score for the given mode. Empty scores are not submitted, the listener is notified right away.
	 */
	public final void submitScore(final Score score, final int mode, final IntCallback listener) {
		// The negated comparison also catches zero, negative results and NaN. The listener still
		// gets onStart and onProgress(mode), as if the score had been sent.
		if (!(score.getResult() > 0.0)) {
			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(logTag, "submitScore() Skipping empty score for mode " + mode + ": " + score.getResult() + " - " + score.getMinorResult() + " - " + score.getLevel());
			}
			if (listener != null) {
				listener.onStart();
				listener.onProgress(mode);
			}
			return;
		}
		runWhenOnline(new SubmitScoreTask(this, mode, score, listener));
	}

	// Loads the current user's score range in the given mode
	static void loadOwnScoreRange(ScoreloopController controller, int mode, IntCallback listener) {
		controller.cancelled = false;
		// A new controller is created on every call, with a range length of 1, so only the user's
		// own entry is requested.
		ScoresController ownScoresController = new ScoresController(new UserRankObserver(controller, mode, listener));
		ownScoresController.setRangeLength(1);
		ownScoresController.setSearchList(SearchList.getGlobalScoreSearchList());
		ownScoresController.setMode(mode);
		ownScoresController.loadRangeForUser(Session.getCurrentSession().getUser());
	}

	/**
	 * Loads the current user information.
	 */
	public final void loadUser(final UserCallback2 listener) {

		if (listener == null) {
			throw new NullPointerException("loadUser(null) KO: you must provide a listener !");

		} else {
			// Created once. Later calls keep the first listener and only run the load again.
			if (userLoader == null) {
				userLoader = new UserController(new LoadUserObserver(this, listener));
			}

			runWhenOnline(new LoadUserTask(this));
		}
	}

	public final void createUser(String name, String email, UserLoadCallback listener) {
		// Created once. Later calls keep the first listener.
		if (this.userNameChecker == null) {
			userNameChecker = new UserController(new UserSubmitObserver(this, listener));
		}
		runWhenOnline(new UserLoginTask(this, name, email));
	}

	static boolean isRequestInProgress(ScoreloopController controller) {
		// Any state other than NONE counts as busy.
		return controller.requestState != LoadState.NONE;
	}

	public final void loadFirstPage() {
		runWhenOnline(new FirstPageLoader(this));
	}

	public final void loadPreviousPage() {
		runWhenOnline(new PreviousRangeLoader(this));
	}

	public final void loadUserPage() {
		runWhenOnline(new UserRangeLoader(this));
	}

	public final void loadNextPage() {
		runWhenOnline(new NextRangeLoader(this));
	}

	public final void reloadCurrentPage() {
		runWhenOnline(new CurrentRangeLoader(this));
	}

	public final void loadLastPage() {
		runWhenOnline(new RankingLoader(this));
	}

	public final void addBuddy(User user, UserCallback listener) {
		runWhenOnline(new AddBuddyTask(this, listener, user));
	}

	public final void removeBuddy(User user, UserActionCallback listener) {
		runWhenOnline(new RemoveBuddyTask(this, listener, user));
	}

	static void scheduleWhenOnline(ScoreloopController controller, Runnable request) {
		controller.runWhenOnline(request);
	}

	// Runs the request on the UI thread, or shows the connectivity error if the network is not available
	private void runWhenOnline(Runnable request) {
		// Offline requests fail before they run. The request is wrapped so Retry can try it again,
		// and ChainedRuntimeException makes the connectivity message show as it is.
		if (!EngineUtils.isNetworkAvailable(scene.getActivity())) {
			handleRequestError(new ScoreloopTask(this, request), new ChainedRuntimeException(scene.getActivity().getString(connectivityErrorRes)));
		} else {
			// The request always runs on the UI thread, whatever thread called this.
			scene.getActivity().runOnUiThread(new RunTask(this, request));
		}
	}

	static void reportRequestError(ScoreloopController controller, Runnable callback, Exception pException) {
		controller.handleRequestError(callback, pException);
	}

	// Shows the error popup for a failed request, offering to run the callback again if there is one
	private void handleRequestError(Runnable callback, Exception pException) {
		// An EngineRuntimeException from building or showing the popup is logged and not passed on
		// to the caller.
		try {
			// Errors that arrive after the user cancelled are dropped without a popup.
			if (!cancelled) {
				// Only one error popup at a time. A second failure while it shows is only logged,
				// and its retry is lost.
				if ((errorPopup != null && errorPopup.isActiveScene())) {
					MisaTorLogger.logWarning(logTag, "manageRequestControllerDidFail(...) KO: NetworkErrorDialog already showing, hiding exception: " + pException, pException);

				} else {

					String errorMessage;

					if (pException instanceof TermsOfServiceException) {
						errorMessage = scene.getActivity().getString(tosErrorRes);
						// The retry is wrapped so the terms are asked for again before the request
						// runs.
						callback = new TermsThenRunTask(this, callback);
					} else if (pException instanceof RequestCancelledException) {
						// Cancelled requests return silently, and the waiting popup is not hidden
						// here.
						return;
					} else {
						// ChainedRuntimeException messages are shown as they are; any other error
						// gets the generic network message.
						if (pException instanceof ChainedRuntimeException) {
							errorMessage = pException.getMessage();
						} else {
							errorMessage = scene.getActivity().getString(networkErrorRes);
						}
					}

					// The popup is created lazily. If creation fails, it is logged and tried again
					// on the next error.
					if (this.errorPopup == null) {
						try {
							this.errorPopup = createErrorPopup();
						} catch (Exception ex2) {
							MisaTorLogger.logError(logTag, "createErrorPopup(...) KO: " + ex2, ex2);
						}
					}
					if (this.errorPopup == null) {
						MisaTorLogger.logError(logTag, "manageRequestControllerDidFail(...) KO and coulnd't create error popup for Exception: " + pException, pException);
					} else {
						this.errorPopup.showMessage(errorMessage);
						this.errorPopup.getLeftButton().setClickCallback(new ErrorDelivery(this, pException, errorMessage));
						this.errorPopup.setPostShowAction(new ErrorNotifyTask(this, pException, errorMessage));
						// Retry is hidden when there is nothing to run again.
						this.errorPopup.getRightButton().g(callback != null);
						if (callback != null) {
							this.errorPopup.getRightButton().setClickCallback(new UiDispatchCallback(this, callback));
						}
						// The waiting popup is hidden first so it does not stay behind the error
						// popup.
						this.waitingPopup.hide();
						this.errorPopup.show();
						MisaTorLogger.logError(logTag, "manageRequestControllerDidFail(...) KO: " + pException, pException);
					}
				}
			}
		} catch (EngineRuntimeException ex) {
			MisaTorLogger.logWarning(logTag, "manageRequestControllerDidFail(...) KO with ResourceNotLoadedException: hiding exception: " + pException, pException);
		}
	}

	public final void setSearchList(SearchList searchList) {
		rangeOffset = -1;
		if (scoresController != null) {
			scoresController.setSearchList(searchList);
		}
	}

	public final SearchList getSearchList() {
		// scoresController only exists after setScoreListListener has been called, so call that
		// first.
		return scoresController.getSearchList();
	}

	public final void setMode(int mode) {
		rangeOffset = -1;
		// The mode is kept so a scores controller created later starts in it.
		this.mode = mode;
		if (scoresController != null) {
			scoresController.setMode(mode);
		}
	}

	// ///////Listener management///////

	public final void setStateListener(StatusCallback listener) {
		stateListener = listener;
	}

	public final void setCancelListener(Scheduler listener) {
		cancelListener = listener;
	}

	/**
	 * May throw or return null. handleRequestError only logs either case.
	 */
	protected abstract GenericPopup createErrorPopup();
}
