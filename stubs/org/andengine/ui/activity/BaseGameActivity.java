// Stand-in for AndEngine's BaseGameActivity: runs the engine life cycle from the Android callbacks (engine options, content view, resources, scene, populate, game created, resume, pause, destroy).
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

public abstract class BaseGameActivity extends Activity {
    public org.andengine.b.a_2 e_3;
    public org.andengine.opengl.e.i f_3;
    private boolean gameCreated;
    private boolean gamePaused = true;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        this.gamePaused = true;
        this.e_3 = new org.andengine.b.a_2(j());
        // Resources, scene and populate all run here, synchronously inside onCreate; AndEngine
        // runs them later, once the GL surface has been created.
        a();
        a(new org.andengine.ui.b() {
            @Override
            public void a() {
                BaseGameActivity.this.a(new org.andengine.ui.c() {
                    @Override
                    public void a(org.andengine.c.d.f pScene) {
                        BaseGameActivity.this.e_3.a(pScene);
                        BaseGameActivity.this.a(new org.andengine.ui.d() {
                            @Override
                            public void a() {
                                BaseGameActivity.this.d();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.gameCreated && this.gamePaused) {
            // This stub resumes the game straight from onResume, whereas AndEngine resumes it from
            // onWindowFocusChanged when the window regains focus.
            c();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.gameCreated && !this.gamePaused) {
            b();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.e_3 != null) {
            this.e_3.destroy();
        }
        // This stub calls onDestroyResources without a guard and leaves e_3 set; AndEngine catches
        // and logs failures there and then clears its engine reference.
        e();
        this.gameCreated = false;
    }

    /** onCreateEngineOptions */
    public abstract org.andengine.b.c.b j();

    /** onCreateResources */
    public abstract void a(org.andengine.ui.b pOnCreateResourcesCallback);

    /** onCreateScene */
    public abstract void a(org.andengine.ui.c pOnCreateSceneCallback);

    /** onPopulateScene */
    public abstract void a(org.andengine.ui.d pOnPopulateSceneCallback);

    /** onSetContentView */
    protected void a() {
        this.f_3 = new org.andengine.opengl.e.i(this);
        this.f_3.a(this.e_3, this);
        setContentView(this.f_3, x());
    }

    /** isGameLoaded: true from onGameCreated until onDestroy. */
    public boolean isGameLoaded() {
        return this.gameCreated;
    }

    /** onGameCreated */
    public synchronized void d() {
        this.gameCreated = true;
    }

    /** onResumeGame: the engine starts ticking. */
    public void c() {
        this.e_3.start();
        this.gamePaused = false;
    }

    /** onPauseGame: the engine stops ticking. */
    public void b() {
        this.gamePaused = true;
        this.e_3.stop();
    }

    /** onDestroyResources */
    public void e() {
    }

    /** getEngine */
    public org.andengine.b.a_2 t() {
        return this.e_3;
    }

    /** getVertexBufferObjectManager */
    public org.andengine.opengl.d.e v() {
        return this.e_3.f();
    }

    /** runOnUpdateThread */
    public void d(Runnable pRunnable) {
        this.e_3.runOnUpdateThread(pRunnable);
    }

    /** toastOnUIThread */
    public void a(final CharSequence pText, final int pDuration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseGameActivity.this, pText, pDuration).show();
            }
        });
    }

    /** createSurfaceViewLayoutParams */
    public static ViewGroup.LayoutParams x() {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }
}
