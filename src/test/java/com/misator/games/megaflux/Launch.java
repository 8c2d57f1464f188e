package com.misator.games.megaflux;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.android.vending.billing.BillingStandIn;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.popups.Popup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.engine.managers.billing.server.BillingHelper;
import com.misator.games.megaflux.catalog.AndroidLevelHelper;
import com.misator.games.megaflux.catalog.AppRewardManager;
import com.misator.games.megaflux.catalog.CommunityManager;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;
import com.misator.games.megaflux.catalog.TutorialManager;
import com.misator.standin.GameServerStandIn;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game's launcher activity under Robolectric, lets the main looper and the engine run until
 * the first interactive scene shows, and prints that scene's class and texts.
 * Not a test: its name matches none of Surefire's default includes, so `mvn test` skips it;
 * start it with `mvn -q test -Dtest=Launch`.
 * Its static helpers serve the tests that go through the game's scenes.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private static ActivityController<? extends Activity> started;

    @Test
    public void launch() throws Exception {
        final BaseScene scene = start();
        System.out.println(scene.getClass().getName());
        for (final String text : texts(scene)) {
            System.out.println(text);
        }
    }

    /** Starts the launcher with the billing and server stand-ins and returns the first interactive scene. */
    public static BaseScene start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BillingHelper.BIND_ACTION).setPackage(BillingHelper.BIND_PACKAGE),
                new ComponentName(BillingHelper.BIND_PACKAGE, "BillingStandIn"), new BillingStandIn(app));
        GameServerStandIn.start();

        final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        started = Robolectric.buildActivity(launcher, intent).setup();
        final BaseActivity activity = (BaseActivity) started.get();

        // Scenes load on their own thread while the engine ticks on the main looper: run both until a
        // shown scene takes touches.
        final long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            final BaseScene scene = activity.getCurrentScene();
            if (scene != null && scene.isShown() && !scene.aA().isEmpty()) {
                // The buttons come back half a second after a load: give the looper that time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return scene;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no interactive scene after 60 s; current: " + activity.getCurrentScene());
    }

    /** Ends what start() began: the activity (its destroy releases the ads, billing and engine) and the server. */
    public static void stop() {
        if (started != null) {
            started.pause().stop().destroy();
            started = null;
        }
        GameServerStandIn.stop();
    }

    /** The visible texts of the scene's entity tree and of its child scenes (popups), in tree order. */
    public static List<String> texts(final org.andengine.c.a_2 entity) {
        final List<String> texts = new ArrayList<String>();
        collect(entity, texts);
        return texts;
    }

    private static void collect(final org.andengine.c.a_2 entity, final List<String> texts) {
        if (!entity.X()) {
            return;
        }
        // A text's only children are its shadow copies.
        if (entity instanceof org.andengine.c.g.b_2) {
            texts.add(String.valueOf(((org.andengine.c.g.b_2) entity).g()));
            return;
        }
        for (int i = 0; i < entity.ao(); i++) {
            collect((org.andengine.c.a_2) entity.f(i), texts);
        }
        if (entity instanceof org.andengine.c.d.f && ((org.andengine.c.d.f) entity).ay() != null) {
            collect(((org.andengine.c.d.f) entity).ay(), texts);
        }
    }

    /** Back to a new player in the process-wide database (it outlives the test), and the server stopped. */
    public static void resetPlayer() {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).resetAll();
        GameServerStandIn.stop();
    }

    /**
     * The game keeps its data in static singletons, which outlive a test under Robolectric: dropping them makes
     * the next start a new game on the test's own database, and keeps what a test saved from the tests after it.
     */
    public static void newGame() throws Exception {
        for (final Class<?> singleton : new Class<?>[] {SessionManager.class, SyncController.class, TutorialManager.class,
                AndroidLevelHelper.class, AppRewardManager.class, CommunityManager.class}) {
            final Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** A database of its own on the application, not the process-wide one. */
    public static GameDatabase database() {
        // Its context is protected: set from a subclass.
        final GameDatabase db = new GameDatabase() {
            {
                context = RuntimeEnvironment.getApplication();
            }
        };
        db.init();
        return db;
    }

    public static ButtonEntity button(final org.andengine.c.d.f scene, final int label) {
        return button(scene, RuntimeEnvironment.getApplication().getString(label));
    }

    public static ButtonEntity button(final org.andengine.c.d.f scene, final String text) {
        final List<String> seen = new ArrayList<String>();
        for (final Object area : scene.aA()) {
            if (area instanceof ButtonEntity && ((ButtonEntity) area).getText() != null) {
                final String shown = String.valueOf(((ButtonEntity) area).getText().g());
                if (shown.equals(text)) {
                    return (ButtonEntity) area;
                }
                seen.add(shown);
            }
        }
        throw new AssertionError("no button '" + text + "' in " + seen);
    }

    /** Whether the scene's texts (its popups' too), blanks folded, hold the string. */
    public static boolean shows(final BaseScene scene, final int text) {
        final String all = String.join(" ", texts(scene)).replaceAll("\\s+", " ");
        return all.contains(scene.getActivity().getString(text).replaceAll("\\s+", " "));
    }

    /** The first button of the scene whose click runs a callback of the given class. */
    public static ButtonEntity byCallback(final org.andengine.c.d.f scene, final Class<?> type) {
        try {
            final Field callback = ButtonEntity.class.getDeclaredField("clickCallback");
            callback.setAccessible(true);
            for (final Object area : scene.aA()) {
                if (area instanceof ButtonEntity && type.isInstance(callback.get(area))) {
                    return (ButtonEntity) area;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no button with a " + type.getSimpleName() + " in " + scene);
    }

    /** A touch down and up at the middle of the shape, given to the engine as the player's finger would. */
    public static void tap(final org.andengine.c.e.c shape) {
        touch(shape);
        idle();
    }

    public static void touch(final org.andengine.c.e.c shape) {
        final float[] at = shape.f(shape.h_4 / 2, shape.i / 2);
        final org.andengine.b.a_2 engine = ((BaseActivity) started.get()).t();
        engine.onSceneTouchEvent(org.andengine.input.a.a_2.a(at[0], at[1], MotionEvent.ACTION_DOWN, 0, null));
        engine.onSceneTouchEvent(org.andengine.input.a.a_2.a(at[0], at[1], MotionEvent.ACTION_UP, 0, null));
    }

    public static void idle() {
        idle(200);
    }

    public static void idle(final long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void await(final BooleanSupplier condition) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 30 s");
            }
            idle();
            Thread.sleep(10);
        }
    }

    /** The started activity's current scene once it is of the type and shown. */
    public static BaseScene awaitScene(final Class<?> type) throws InterruptedException {
        final BaseActivity activity = (BaseActivity) started.get();
        final long deadline = System.currentTimeMillis() + 30000;
        BaseScene scene = activity.getCurrentScene();
        while (System.currentTimeMillis() < deadline && !(type.isInstance(scene) && scene.isShown())) {
            idle();
            Thread.sleep(10);
            scene = activity.getCurrentScene();
        }
        assertTrue("expected " + type.getSimpleName() + ", shown: " + scene, type.isInstance(scene));
        // Buttons take touches again half a second after a scene shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return scene;
    }

    /** The popup over the scene once it shows (waits 10 s at most). */
    public static Popup awaitPopup(final BaseScene scene) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !(scene.ay() instanceof Popup && ((Popup) scene.ay()).X())) {
            idle();
            Thread.sleep(10);
        }
        idle();
        return (Popup) scene.ay();
    }
}
