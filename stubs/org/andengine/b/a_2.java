// Stand-in for AndEngine's Engine: holds the scene, managers and update handlers, and ticks about 60 times a second on the main looper (so Robolectric's looper clock drives it); touches reach the scene through onTouch.
package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class a_2 implements View.OnTouchListener {
    /** Milliseconds between two ticks of the looper clock. */
    public static final long TICK_MILLIS = 16;

    private final org.andengine.b.c.b engineOptions;
    private final org.andengine.opengl.d.e vertexBufferObjectManager = new org.andengine.opengl.d.e();
    private final org.andengine.opengl.c.e textureManager = new org.andengine.opengl.c.e();
    private final org.andengine.opengl.a.c fontManager = new org.andengine.opengl.a.c();
    private final org.andengine.a.c.c soundManager = new org.andengine.a.c.c();
    private final org.andengine.a.b.f musicManager = new org.andengine.a.b.f();
    private final List<org.andengine.b.b.d> updateHandlers = new ArrayList<org.andengine.b.b.d>();
    private final List<Runnable> updateThreadRunnables = new ArrayList<Runnable>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            final long now = SystemClock.uptimeMillis();
            onUpdate((now - a_2.this.lastTickMillis) / 1000f);
            a_2.this.lastTickMillis = now;
            if (a_2.this.running) {
                a_2.this.handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };
    private org.andengine.c.d.f scene;
    private boolean running;
    private long lastTickMillis;

    public a_2(org.andengine.b.c.b pEngineOptions) {
        this.engineOptions = pEngineOptions;
    }

    public org.andengine.b.a.a_2 getCamera() {
        return this.engineOptions.getCamera();
    }

    /** Starts ticking on the main looper. */
    public void start() {
        if (!this.running) {
            this.running = true;
            this.lastTickMillis = SystemClock.uptimeMillis();
            this.handler.postDelayed(this.tick, TICK_MILLIS);
        }
    }

    /** Stops ticking. */
    public void stop() {
        if (this.running) {
            this.running = false;
            this.handler.removeCallbacks(this.tick);
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /** One engine step: the runOnUpdateThread queue, the engine's update handlers, then the scene tree and its child scene. */
    public void onUpdate(float pSecondsElapsed) {
        final List<Runnable> runnables;
        synchronized (this.updateThreadRunnables) {
            runnables = new ArrayList<Runnable>(this.updateThreadRunnables);
            this.updateThreadRunnables.clear();
        }
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        for (org.andengine.b.b.d updateHandler : new ArrayList<org.andengine.b.b.d>(this.updateHandlers)) {
            updateHandler.a(pSecondsElapsed);
        }
        if (this.scene != null) {
            this.scene.onUpdate(pSecondsElapsed);
        }
    }

    /** runOnUpdateThread: queued for the next tick. */
    public void runOnUpdateThread(Runnable pRunnable) {
        synchronized (this.updateThreadRunnables) {
            this.updateThreadRunnables.add(pRunnable);
        }
    }

    /** Gives a scene-coordinate touch to the current scene (its child scene first, then its touch areas). */
    public boolean onSceneTouchEvent(org.andengine.input.a.a_2 pSceneTouchEvent) {
        return this.scene != null && this.scene.a(pSceneTouchEvent);
    }

    /** A touch on the surface view: mapped through the camera into scene coordinates, then given to the scene. */
    @Override
    public boolean onTouch(View pView, MotionEvent pMotionEvent) {
        final float[] sceneXY = getCamera() == null
                ? new float[] { pMotionEvent.getX(), pMotionEvent.getY() }
                : getCamera().toSceneCoordinates(pMotionEvent.getX(), pMotionEvent.getY(),
                        pView == null ? 0 : pView.getWidth(), pView == null ? 0 : pView.getHeight());
        final org.andengine.input.a.a_2 touchEvent = org.andengine.input.a.a_2.a(sceneXY[0], sceneXY[1],
                pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(pMotionEvent.getActionIndex()), pMotionEvent);
        try {
            return onSceneTouchEvent(touchEvent);
        } finally {
            org.andengine.input.a.a_2.a(touchEvent);
        }
    }

    /** setScene */
    public void a(org.andengine.c.d.f pScene) {
        this.scene = pScene;
    }

    /** getScene */
    public org.andengine.c.d.f d() {
        return this.scene;
    }

    /** registerUpdateHandler */
    public void a(org.andengine.b.b.d pUpdateHandler) {
        this.updateHandlers.add(pUpdateHandler);
    }

    /** unregisterUpdateHandler */
    public void b(org.andengine.b.b.d pUpdateHandler) {
        this.updateHandlers.remove(pUpdateHandler);
    }

    /** getVertexBufferObjectManager */
    public org.andengine.opengl.d.e f() {
        return this.vertexBufferObjectManager;
    }

    /** getTextureManager */
    public org.andengine.opengl.c.e g() {
        return this.textureManager;
    }

    /** getFontManager */
    public org.andengine.opengl.a.c h() {
        return this.fontManager;
    }

    /** getSoundManager */
    public org.andengine.a.c.c i() {
        return this.soundManager;
    }

    /** getMusicManager */
    public org.andengine.a.b.f j() {
        return this.musicManager;
    }

    /** onDestroy: stops ticking and drops the scene, handlers and queued runnables. */
    public void destroy() {
        stop();
        this.scene = null;
        this.updateHandlers.clear();
        synchronized (this.updateThreadRunnables) {
            this.updateThreadRunnables.clear();
        }
    }
}
