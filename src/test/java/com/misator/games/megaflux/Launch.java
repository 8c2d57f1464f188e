package com.misator.games.megaflux;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.engine.managers.billing.server.BillingHelper;
import com.misator.standin.GameServerStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
}
