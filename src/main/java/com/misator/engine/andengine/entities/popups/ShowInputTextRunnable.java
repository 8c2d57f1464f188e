/*
 * Creates the popup's inputField with EngineUtils.createTextField from its hint, maxLength,
 * inputMode and initialText, then makes it visible, calls invokeSuperIsDefaultPlayerName and turns
 * ads off through AdManager.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.helpers.EngineUtils;

import org.apache.commons.lang3.StringUtils;

final class ShowInputTextRunnable implements Runnable {
    final GenericInputTextPopup popup;

    ShowInputTextRunnable(GenericInputTextPopup genericInputTextPopup) {
        popup = genericInputTextPopup;
    }

    @Override
    public final void run() {
        int textFieldWidth = AndEngineConfig.offsetX;
        // Only v() is scaled, by 5/4 in float so it is not whole-number division: ad() values 100,
        // 50 and 30 with v() 40 give 230.
        float textFieldHeight = popup.ad() + popup.getMiddleCenter().ad()
                + popup.getMessageText().ad()
                + popup.getMessageText().v()
                * (((float)5) / 4);

        // With offsetX 800 and a popup width of 400 this is min(480, 380) = 380.
        float textFieldMaxWidth = Math.min((AndEngineConfig.offsetX * 3) / 5,
                popup.getWidth() - 20.0F);
        popup.inputField = EngineUtils.createTextField(popup
                .getActivity(), (float)textFieldHeight, (float)textFieldMaxWidth,
                StringUtils.isEmpty(popup.hint) ? "" : popup.hint,
                popup.maxLength,
                popup.inputMode
        );
        popup.inputField.setText(popup.initialText);
        // setText runs first, so selectAll covers the initial text.
        if (popup.selectText) {
            popup.inputField.selectAll();
        }

        popup.inputField.setVisibility(0);
        GenericInputTextPopup.invokeSuperIsDefaultPlayerName(popup);
        AdManager.getInstance().setAdVisible(popup.getActivity(), false);
    }
}
