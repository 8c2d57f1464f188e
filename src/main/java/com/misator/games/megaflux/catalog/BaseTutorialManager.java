/*
 * Maps level numbers to lists of tutorials and decides which tutorial popups to open. Seen state
 * comes from storage as a SparseBooleanArray keyed by ordinal, and showPopup is the single point
 * that builds a TutorialPopup; when there is nothing to show it runs the callback instead, so
 * callers can chain on it either way. markTutorialSeen writes to storage, bumps a cached counter
 * and reports that counter to achievements. The storage, tutorialHost and achievements fields are
 * set by a subclass, and refreshSeenCount and every show or mark method read them, so those fields
 * must be assigned first.
 */
package com.misator.games.megaflux.catalog;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.popups.ActionCallback;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.entities.popups.TutorialPopup;
import com.misator.games.megaflux.component.ComponentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseTutorialManager {
    /**
     * Read by every seen check and by refreshSeenCount; stays null until a subclass assigns it.
     */
    protected GameDatabase storage;
    /**
     * Passed unchanged to each TutorialPopup that showPopup creates.
     */
    protected LevelHelper tutorialHost;
    protected Achievements achievements;
    /**
     * Keys are level numbers and values are fixed-size lists from Arrays.asList; levels with no
     * entry, such as 10, return null from get.
     */
    private final SparseArray tutorialsByLevel = new SparseArray();
    /**
     * Cached total of tutorials seen: loaded by refreshSeenCount, incremented only by
     * markTutorialSeen, and passed to achievements as progress.
     */
    private int seenCount;
    private static final String TAG = BaseTutorialManager.class.getSimpleName();

    /**
     * Only fills the level table, which needs no other field; levels 40 and 41 both hold
     * ANTIVIRUS_CYAN, so at 41 it shows only if it was not seen at 40.
     */
    public BaseTutorialManager() {
        this.registerLevelTutorials(1, new TutorialType[]{TutorialType.INTRO});
        this.registerLevelTutorials(2, new TutorialType[]{TutorialType.FLUX_COLOR, TutorialType.GENERATOR_TURN});
        this.registerLevelTutorials(3, new TutorialType[]{TutorialType.COMPONENTS, TutorialType.REVERSER_NORMAL});
        this.registerLevelTutorials(4, new TutorialType[]{TutorialType.COMPONENTS_PLACEMENT});
        this.registerLevelTutorials(5, new TutorialType[]{TutorialType.PROCESSOR_SEVERAL});
        this.registerLevelTutorials(6, new TutorialType[]{TutorialType.FLUX_ENCRYPTED_BLUE, TutorialType.DECRYPTER});
        this.registerLevelTutorials(7, new TutorialType[]{TutorialType.FLUX_ENCRYPTED_ORANGE, TutorialType.REVERSER_ENCRYPTED});
        this.registerLevelTutorials(8, new TutorialType[]{TutorialType.GENERATOR_MULTI});
        this.registerLevelTutorials(9, new TutorialType[]{TutorialType.PROCESSOR_INFECTED, TutorialType.CAPACITOR_SUPERFLUX});
        this.registerLevelTutorials(13, new TutorialType[]{TutorialType.HEATSINK});
        this.registerLevelTutorials(17, new TutorialType[]{TutorialType.GENERATOR_SUPERFLUX});
        this.registerLevelTutorials(22, new TutorialType[]{TutorialType.EMITTER_AND_RECEIVER});
        this.registerLevelTutorials(24, new TutorialType[]{TutorialType.FLUX_STRENGTH, TutorialType.EMITTER_STRENGTH});
        this.registerLevelTutorials(26, new TutorialType[]{TutorialType.RECEIVER_SEVERAL});
        this.registerLevelTutorials(27, new TutorialType[]{TutorialType.GENERATOR_INFECTED});
        this.registerLevelTutorials(33, new TutorialType[]{TutorialType.RESISTANCE});
        this.registerLevelTutorials(35, new TutorialType[]{TutorialType.RESISTANCE_COMBO_EMITTER});
        this.registerLevelTutorials(39, new TutorialType[]{TutorialType.ANTIVIRUS_YELLOW});
        this.registerLevelTutorials(40, new TutorialType[]{TutorialType.ANTIVIRUS_CYAN});
        this.registerLevelTutorials(41, new TutorialType[]{TutorialType.ANTIVIRUS_CYAN});
        this.registerLevelTutorials(42, new TutorialType[]{TutorialType.CAPACITOR_ENCRYPT});
        this.registerLevelTutorials(43, new TutorialType[]{TutorialType.CAPACITOR_WEAK});
    }

    public final void refreshSeenCount() {
        this.seenCount = this.storage.getTotalTutorialsSeen();
    }

    /**
     * SparseArray.put replaces any list already registered for the same level rather than merging
     * with it.
     */
    private void registerLevelTutorials(int level, TutorialType... types) {
        this.tutorialsByLevel.put(level, Arrays.asList(types));
    }

    public final boolean showIfAnyUnseen(BaseScene scene, ActionCallback callback, TutorialType... types) {
        return this.showIfAnyUnseenInList(scene, callback, Arrays.asList(types));
    }

    // Shows only the tutorials of the list that were not seen yet.
    public final boolean showUnseen(BaseScene scene, ActionCallback callback, List types) {
        // Never changes, so the result depends only on whether the unseen list is empty.
        boolean shown = false;
        List unseen = new ArrayList();
        if(types != null) {
            // SparseBooleanArray.get returns false for a missing key, so a type absent from the
            // result counts as unseen.
            SparseBooleanArray seen = this.storage.areTutorialsSeen(types);

            for(int i = 0; i < types.size(); ++i) {
                TutorialType type = (TutorialType)types.get(i);
                if(!seen.get(type.ordinal())) {
                    unseen.add(type);
                }
            }
        }

        if(!unseen.isEmpty()) {
            this.showPopup(scene, callback, unseen);
        } else if(callback != null) {
            callback.onAction();
        }

        // Example: with [INTRO, FLUX_COLOR] where INTRO is seen, the popup holds only FLUX_COLOR
        // and the result is true.
        return !unseen.isEmpty()?true:shown;
    }

    // Shows the whole list as soon as one of its tutorials was not seen yet.
    private boolean showIfAnyUnseenInList(BaseScene scene, ActionCallback callback, List types) {
        // The loop stops at the first unseen type because one unseen type is enough to show the
        // whole list.
        boolean anyUnseen = false;
        if(types != null) {
            SparseBooleanArray seen = this.storage.areTutorialsSeen(types);

            for(int i = 0; i < types.size(); ++i) {
                if(!seen.get(((TutorialType)types.get(i)).ordinal())) {
                    anyUnseen = true;
                    break;
                }
            }
        }

        if(anyUnseen) {
            // Passes the full list, seen entries included: at level 2, with FLUX_COLOR seen and
            // GENERATOR_TURN unseen, both pages are shown.
            this.showPopup(scene, callback, types);
        } else if(callback != null) {
            callback.onAction();
        }

        return anyUnseen;
    }

    public final boolean showIfAnyUnseen(BaseScene scene, TutorialType... types) {
        return this.showIfAnyUnseenInList(scene, null, Arrays.asList(types));
    }

    public final boolean showIfAnyUnseen(BaseScene scene, List types) {
        return this.showIfAnyUnseenInList(scene, null, types);
    }

    public final boolean showLevelTutorials(BaseScene scene, int level, ActionCallback callback) {
        // An unregistered level gives null here, which leads to the callback running at once and
        // false being returned.
        return this.showIfAnyUnseenInList(scene, callback, (List)this.tutorialsByLevel.get(level));
    }

    /**
     * Checking storage first keeps seenCount from growing on repeated calls for the same type.
     */
    public final void markTutorialSeen(BaseActivity activity, TutorialType type) {
        if(!this.storage.isTutorialSeen(type)) {
            this.storage.setTutorialSeen(type);
            ++this.seenCount;
            if(MisaTorLogger.isDebugEnabled()) {
                // The total in the log is the number of enum constants, not the number of
                // tutorials registered for levels.
                MisaTorLogger.debugWithTag(TAG, "setTutorialAsSeen(..., pTutorialType=" + type + ") seen " + this.seenCount + " / " + TutorialType.values().length);
            }

            // Sends the running count together with the unlock state of ACHIEV_HELP; it only runs
            // when a new tutorial has just been marked.
            this.achievements.updateAndUnlockOne(activity, this.seenCount, Achievement.ACHIEV_HELP.getUnlockState());
        }

    }

    /**
     * The result is keyed by ordinal, the same way the show methods read it.
     */
    public final SparseBooleanArray seenStatus(TutorialType... types) {
        List list = Arrays.asList(types);
        return this.storage.areTutorialsSeen(list);
    }

    /**
     * Does no seen check and takes no callback; the popup always opens when the list is non-empty.
     */
    private void showTutorials(BaseScene scene, TutorialType... types) {
        this.showPopup(scene, null, Arrays.asList(types));
    }

    /**
     * Null or empty lists never create a popup but still run the callback, so callers waiting on
     * it are not stalled.
     */
    private void showPopup(BaseScene scene, ActionCallback callback, List types) {
        if(types != null && !types.isEmpty()) {
            (new TutorialPopup(scene, this, this.tutorialHost, types, callback)).show();
        } else if(callback != null) {
            callback.onAction();
        }

    }

    /**
     * Public twin of showTutorials: it shows the given pages whether or not they were seen.
     */
    public final void showTutorialsNow(BaseScene scene, TutorialType... types) {
        this.showPopup(scene, null, Arrays.asList(types));
    }

    /**
     * Opens the help for a component without checking seen state; component types without a case
     * show nothing, and break and return behave the same here.
     */
    public final void showForComponent(BaseScene scene, ComponentType componentType) {
        switch(componentType) {
            case ANTIVIRUS:
                this.showTutorials(scene, TutorialType.EDITOR_ANTIVIRUS);
                break;
            case CAPACITOR:
                this.showTutorials(scene, TutorialType.CAPACITOR_SUPERFLUX, TutorialType.CAPACITOR_ENCRYPT, TutorialType.CAPACITOR_WEAK);
                return;
            case GENERATOR:
                this.showTutorials(scene, TutorialType.EDITOR_GENERATOR);
                return;
            case GENERATOR_INFECTED:
                this.showTutorials(scene, TutorialType.GENERATOR_INFECTED);
                break;
            case HEATSINK:
                this.showTutorials(scene, TutorialType.HEATSINK);
                break;
            case RADIOEMITTER:
                this.showTutorials(scene, TutorialType.EDITOR_EMITTER, TutorialType.FLUX_STRENGTH, TutorialType.EMITTER_STRENGTH);
                break;
            case RADIORECEIVER:
                this.showTutorials(scene, TutorialType.EDITOR_RECEIVER, TutorialType.RECEIVER_SEVERAL);
                break;
            case RESISTANCE:
                this.showTutorials(scene, TutorialType.RESISTANCE, TutorialType.FLUX_STRENGTH, TutorialType.RESISTANCE_COMBO_EMITTER);
                break;
            case REVERSER:
                this.showTutorials(scene, TutorialType.REVERSER_NORMAL, TutorialType.REVERSER_ENCRYPTED);
                return;
            case UNZIPPER:
                this.showTutorials(scene, new TutorialType[]{TutorialType.EDITOR_DECODER});
        }

    }
}
