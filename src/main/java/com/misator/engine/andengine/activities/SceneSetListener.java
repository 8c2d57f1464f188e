package com.misator.engine.andengine.activities;

/**
 * Définit un listener sur certains évènements comme <code>setScene</code>.
 */
public interface SceneSetListener {

    /**
     * Appelé lorsqu'une <code>Scene</code> est définie sur le <code>Engine</code> de l'<code>Activity</code>.
     * 
     * @param pActivity l'<code>Activity</code>.
     */
    void onSceneSet(BaseActivity pActivity);
}
