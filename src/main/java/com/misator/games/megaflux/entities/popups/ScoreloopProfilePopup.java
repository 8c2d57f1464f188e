/*
 * Shows a profile form with a name field and an e-mail text field. The constructor builds only the
 * labels and the close and validate buttons. The static access$2900 places the labels, creates
 * both fields under them, and then either creates the ErrorPopup and runs checkToS or loads the
 * user. onPopupHidden hides and drops the fields and shows ads again. show() itself only posts
 * ProfileCloseRunnable to the UI thread, and access$900 is the path to the inherited show.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.helpers.InputKind;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.engine.ui.BackAwareEditText;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.ErrorPopup;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;

import org.andengine.d.b_2;

public class ScoreloopProfilePopup extends GenericPopup {

    ShadowedText nameLabel;
    ShadowedText mailLabel;
    ErrorPopup errorPopup;
    PopupActionListener actionListener;
    BackAwareEditText nameField;
    BackAwareEditText mailField;

    String nameText;
    String mailText;

    /**
     * Reaches the inherited show, bypassing this class's override.
     */
    static void access$900(ScoreloopProfilePopup popup) {
        popup.superIsDefaultPlayerName();
    }

    public ScoreloopProfilePopup(BaseScene scene) {
        this(scene, null);
    }

    public ScoreloopProfilePopup(BaseScene scene, ErrorPopup errorPopup) {

        // Integer math on the screen values: 480 by 800 gives 20, 440 and 400 as the values passed
        // up.
        super(scene, AndEngineConfig.offsetY * 1 / 40,
                AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 1 / 2,
                scene.activity.getString(R.string.scoreloopProfile_btn));

        this.errorPopup = errorPopup;

        // Both labels start at 0,0, and access$2900 sets their final places.
        nameLabel = new ShadowedText(0.0F, 0.0F,
                FontId.UI_WHITE_28_SH.getFontType(),
                activity.getString(R.string.name_label),
                new org.andengine.c.g.c(b_2.LEFT),
                getVertexBufferObjectManager());
        ((GenericPopup) this).attachToFrame(nameLabel);

        mailLabel = new ShadowedText(0.0F, 0.0F,
                FontId.UI_WHITE_28_SH.getFontType(),
                activity.getString(R.string.mail_label),
                new org.andengine.c.g.c(b_2.LEFT),
                getVertexBufferObjectManager());
        ((GenericPopup) this).attachToFrame(mailLabel);

        attachWithStyle(GameSprite.BUTTON_CLOSE.getTexture(), new ProfileDismissListener(this));
        attachTopWithStyle(GameSprite.BUTTON_VALIDATE.getTexture(), new ProfileSaveListener(this));
    }

    @Override
    public final void show() {
        // Does nothing when the popup's scene is already active.
        if (!isActiveScene()) {
            activity.runOnUiThread(new ProfileCloseRunnable(this));
        }
    }

    @Override
    public final void onPopupHidden() {
        // Runs before the fields are nulled, so a field that was never created reaches it as null.
        EngineUtils.hideSoftKeyboard(activity, nameField,
                mailField);
        if (nameField != null) {
            EngineUtils.hideTextField(activity, nameField);
            // Clearing the references lets the next access$2900 call create fresh fields.
            nameField = null;
        }
        if (mailField != null) {
            EngineUtils.hideTextField(activity, mailField);
            mailField = null;
        }
        // Hiding the popup makes ads visible again.
        AdManager.getInstance()
                .setAdVisible(activity,
                        true);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    // Lays out the name and e-mail fields below their labels, then loads the profile
    static void access$2900(ScoreloopProfilePopup popup) {
        popup.nameLabel.f(10.0F);
        EngineUtils.centerOnX(popup.nameLabel, popup.middleCenter);
        // nameOffset is nameLabel.i plus 18, cut to int: an i of 30 gives 48 below popup.ad() +
        // middleCenter.ad(); the field width is offsetX * 14 / 20, or 336 for 480.
        int nameOffset = (int) (popup.nameLabel.i + 8.0F + 10.0F);
        BaseActivity activity = popup.activity;
        int screenWidth = AndEngineConfig.offsetX;
        popup.nameField = EngineUtils.createTextField(activity, popup.ad() + popup.middleCenter.ad() + nameOffset,
                AndEngineConfig.offsetX * 14 / 20, "", -1, InputKind.NORMAL);
        // The e-mail label sits 96 below the name offset, e.g. at 144, and its field lies
        // mailLabel.i + 8 further down, e.g. at 182.
        int mailLabelY = nameOffset + 96;
        popup.mailLabel.f((float) mailLabelY);
        EngineUtils.centerOnX(popup.mailLabel, popup.middleCenter);
        int mailOffset = (int) (mailLabelY + (popup.mailLabel.i + 8.0F));
        BaseActivity mailActivity = popup.activity;
        int mailScreenWidth = AndEngineConfig.offsetX;
        popup.mailField = EngineUtils.createTextField(mailActivity, mailOffset + (popup.ad() + popup.middleCenter.ad()),
                AndEngineConfig.offsetX * 14 / 20, "", -1, InputKind.EMAIL);
        // With no ErrorPopup, one is created and checkToS runs with ProfileResetListener; an
        // existing one loads the user directly.
        if (popup.errorPopup == null) {
            popup.errorPopup = new ErrorPopup(popup.parentScene);
            popup.errorPopup.checkToS(popup.activity, new ProfileResetListener(popup));
        } else {
            popup.repositionMessage();
        }
    }

    final void repositionMessage() {
        // Needs errorPopup to be set, which access$2900 ensures before it calls this.
        errorPopup.loadUser(new ProfileLoadCallback(this));
    }

    public final void setActionListener(PopupActionListener saveErrorListener) {
        actionListener = saveErrorListener;
    }

    private void superIsDefaultPlayerName() {
        super.show();
    }

}
