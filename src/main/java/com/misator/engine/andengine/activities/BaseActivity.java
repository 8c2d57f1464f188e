package com.misator.engine.andengine.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.engine.managers.billing.server.BillingEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.andengine.c.d.f;
import org.andengine.opengl.e.i;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.ui.d;

/**
 * <code>Activity</code> de base.
 */
public abstract class BaseActivity extends BaseGameActivity {

    static final String TAG = BaseActivity.class.getSimpleName();
    private List<SceneSetListener> sceneSetListeners;
    public RelativeLayout layout;
    private Class sceneClass;

    /**
     * @param pSceneClass la classe de la <code>Scene</code> principale de l'<code>Activity</code>.
     */
    public BaseActivity(Class pSceneClass) {
        super();
        // The class given here drives changeToMainScene and isSceneInstance. It is only assigned
        // here.
        this.sceneClass = pSceneClass;
        // Created before any scene can be set, so addSceneSetListener and setScene never find a
        // null list.
        sceneSetListeners = new ArrayList<SceneSetListener>();
    }

    @Override
    protected final void a() {
        // This RelativeLayout fills the window and becomes the content view. getLayout exposes it
        // so other views can be added to it.
        layout = new RelativeLayout(this.getApplicationContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        
        f_3 = new i(getApplicationContext());
        f_3.a(e_3, this);
        f_3.setId(42);
        layout.addView(f_3, BaseGameActivity.x());
        
        // The content view is set only after the child view is attached, so the layout is complete
        // when it is shown.
        setContentView(layout, BaseGameActivity.x());
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
    }
    
    @Override
    public final void a(final d mOnPopulateSceneCallback) {
        // The callback is invoked at once. This override adds no work of its own, and being final,
        // subclasses cannot change it.
        mOnPopulateSceneCallback.a();
    }
    
    @Override
    public void onBackPressed() {
        // While a scene is shown, Back goes to the scene instead of closing the activity. With no
        // current scene, or a hidden one, the activity finishes.
        BaseScene currentScene = getCurrentScene();
        if (currentScene != null && currentScene.isShown()) {
            currentScene.onBackPressed();
        } else {
            finish();
        }
    }

    @Override public void b() {
        // The shown scene is notified before the superclass step runs.
        BaseScene currentScene = getCurrentScene();
        if (currentScene != null && currentScene.isShown()) {
            currentScene.onSceneShown();
        }
        super.b();
    }
    
    @Override
    public void c() {
        // The superclass step runs first and the shown scene is notified after it, the reverse of
        // b().
        super.c();
        BaseScene currentScene = getCurrentScene();
        if (currentScene != null && currentScene.isShown()) {
            currentScene.onResumeScene();
        }
    }
    
    @Override
    public final synchronized void d() {
        super.d();
    }
    
    @Override
    public void e() {
        // Nettoyage des textures
        TextureManager.release();
        
        // Nettoyage des sons
        SoundManagerHelper.release();
        
        // Nettoyage de la pub
        AdManager.getInstance().clearAdView(this);
        
        super.e();
    }
    
    @Override
    public synchronized void onDestroy() {
        // Nettoyage de la Scene courante
        BaseScene currentScene = getCurrentScene();
        // The current scene is destroyed even when hidden, and before the superclass tears down.
        if (currentScene != null) {
            currentScene.destroyScene();
        }
        
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        boolean retour = false;
        // MENU presses are always consumed. True is returned even when there is no shown scene to
        // hide.
        if (pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // on masque avec la touche MENU
            BaseScene currentScene = getCurrentScene();
            if (currentScene != null && currentScene.isShown()) {
                currentScene.onSceneHidden();
            }
            retour = true;
        } else {
            retour = super.onKeyDown(pKeyCode, pEvent);
        }
        return retour;
    }
    
    /**
     * Notifie la <code>BaseScene</code> courante d'une mise à jour de l'achat.
     * 
     * @param pPurchase l'achat
     */
    public final void handlePurchase(BillingEvent pPurchase) {
        BaseScene currentScene = getCurrentScene();
        // Events reach only a shown BaseScene. When the current scene is hidden or is not a
        // BaseScene, the event is dropped.
        if (currentScene != null && currentScene.isShown()) {
            currentScene.onSceneEvent(pPurchase);
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "onPurchaseStateChanged(pPurchase.sku='" + pPurchase.sku + "') called on currentScene (" + currentScene.getClass().getSimpleName() + ").");
            }
        }
    }

    @Override
    public final void a(final CharSequence txt, final int pTimeToDisplay) {
        // Plain Strings go through the styled toast and ignore pTimeToDisplay. Other CharSequences
        // keep the superclass display.
        if (txt instanceof String) {
            toast((String) txt);
        } else {
            super.a(txt, pTimeToDisplay);
        }
    }

    /**
     * Affiche le <code>Toast</code> par défaut, sans passer par {@link #a(CharSequence, int)}.
     */
    final void showDefaultToast(final CharSequence pText, final int pDuration) {
        // This calls the superclass directly, so the runnables' fallback never loops back through
        // a(CharSequence, int) into toast().
        super.a(pText, pDuration);
    }

    /**
     * Affiche le message sans <code>MessageType</code>.
     * 
     * @param pText
     *            le texte
     */
    public final void toast(final String pText) {
        // The work is posted with runOnUiThread, so this can be called from any thread.
        runOnUiThread(new ToastRunnable(this, pText));
    }

    /**
     * Affiche le message ayant le <code>MessageType</code> donné.
     * 
     * @param pText
     *            le texte
     * @param pMessageType
     *            le type de message
     */
    public final void toastWithEntity(final String pText, final MessageType pMessageType) {
        runOnUiThread(new ToastEntityRunnable(this, pText, pMessageType));
    }

    /**
     * @return <code>true</code> si l'objet est une instance de la "sceneClass" (initialisée dans le constructeur).
     */
    public final boolean isSceneInstance(f object) {
        // This is false for null, since Class.isInstance returns false for null.
        return sceneClass.isInstance(object);
    }

    /**
     * @return l'instance de la <code>BaseScene</code> courante ({@link #t()}<code>.d()</code>), or <code>null</code>.
     */
    public final BaseScene getCurrentScene() {
        BaseScene retour = null;
        
        org.andengine.b.a_2 engine = t();
        if (engine != null) {
            f currentSceneobj = engine.d();
            // A null scene and a scene that is not a BaseScene both give null.
            if (currentSceneobj != null && currentSceneobj instanceof BaseScene) {
                retour = (BaseScene) currentSceneobj;
            }
        }
        
        return retour;
    }

    /**
     * Utilisation du modèle d'instantiation de Android-Annotations (classe dérivée <code>mybuilder_</code>).<br/>
     * Fallback sur le modèle total Java si la classe n'est pas dérivée par le preprocessor d'annotations.
     * 
     * @param pSceneClass
     * @return pSceneClass L'instance de la <code>Scene</code> recherchée.
     */
    public final BaseScene createScene(Class pSceneClass) {
        try {
            Class sceneClassAnnotated ;
            try {
                // This looks for a generated class named after the scene class with a trailing
                // underscore. When it is absent, the scene class itself is used.
                sceneClassAnnotated = (Class) Class.forName(pSceneClass.getName() + "_");
            } catch (ClassNotFoundException e) {
                sceneClassAnnotated = pSceneClass;
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.infoWithTag(TAG, "createScene(" + (pSceneClass == null ? "null" : pSceneClass.getSimpleName()) + ") Class isn't enhanced by Android Anotations");
                }
            }
            
            BaseScene retour = null;
            // These are equal only when no generated class was found. In that case the scene class
            // needs a public constructor taking a Context.
            if (sceneClassAnnotated.equals(pSceneClass)) {
                // Fallback si la classe n'est pas dérivée par le preprocessor d'annotations.
                retour = (BaseScene) pSceneClass.getConstructor(Context.class).newInstance(this);
            } else {
                // Generated classes are built through getInstance_(Context) instead of a
                // constructor.
                Method instanceGetter = sceneClassAnnotated.getMethod("getInstance_", Context.class);
                retour = (BaseScene) instanceGetter.invoke(sceneClassAnnotated, this);
            }
            return retour;
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "createScene(" + (pSceneClass == null ? "null" : pSceneClass.getSimpleName()) + ") KO: " + e);
            throw new RuntimeException("createScene(" + (pSceneClass == null ? "null" : pSceneClass.getSimpleName()) + ") KO: " + e, e);
        }
    }

    /**
     * Initialisation de la première <code>Scene</code> via la <code>sceneClass</code> (initialisée dans le constructeur).
     */
    public final void changeToMainScene() {
        try {
            // If building or showing the main scene fails, the activity ends rather than staying
            // without a scene.
            createScene(sceneClass).show();
        } catch (Exception e) {
            MisaTorLogger.logError(TAG, "changeToMainScene() KO -> exit activity: " + e, e);
            finish();
        }
    }
    
    /**
     * Définit une <code>Scene</code> sur le <code>Engine</code> de l'<code>Activity</code>.
     * 
     * @param pScene la <code>Scene</code> à définir.
     */
    public final void setScene(BaseScene pScene) {
        // A null scene or a missing engine is ignored without logging. Listeners are notified only
        // after a scene was actually set.
        if (pScene == null) {
            return;
        } else {
            if (t() == null) {
                return;
            }
        }

        getCurrentScene();
        t().a(pScene);
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(TAG, "setScene(" + pScene.getClass().getSimpleName() + ") OK !");
        }
        
        // appel des listeners de SceneSet
        if (sceneSetListeners != null ) {
            // Listeners run on the caller's thread, in registration order.
            for(SceneSetListener listener : sceneSetListeners) {
                listener.onSceneSet(this);
            }
        }
    }
    
    /**
     * Ajoute un listener sur certains évènements comme <code>setScene</code>.
     * 
     * @param pListener
     */
    public final void addSceneSetListener(SceneSetListener pListener) {
        // Registration is unique by equals. Adding the same listener twice has no effect.
        if (!sceneSetListeners.contains(pListener)) {
            sceneSetListeners.add(pListener);
        }
    }
    
    /**
     * @return the layout
     */
    public final RelativeLayout getLayout() {
        return layout;
    }
}
