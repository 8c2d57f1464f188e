/*
 * Opens a text-input popup to name or rename the level. A blank current name selects the naming
 * title, an empty prefilled text and the default-name hint; otherwise the rename title is used,
 * the current name is prefilled and the hint is empty. Confirm and cancel go to
 * EditorRenamePopupListener, which reaches the scene through this listener's package-private
 * field.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.games.megaflux.R;

import org.apache.commons.lang3.StringUtils;

final class EditorRenameLevelClickListener implements ClickCallback {
	
	final EditorScene scene;
	
	EditorRenameLevelClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		int title = StringUtils.isBlank(scene.currentLevel.metadata.name) ? R.string.popup_name_level_title : R.string.popup_rename_level_title;
		// Centers the popup on hudHeight/2. For example, an offsetY of 800 gives a height of 800 *
		// 2 / 5 = 320 and a y of hudHeight/2 - 160.
		GenericInputTextPopup popup = new GenericInputTextPopup(scene, 
				EditorScene.hudHeight/2.0F - AndEngineConfig.offsetY * 2 / 5 / 2, 
				AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 2 / 5, 
				scene.getActivity().getString(title), 
				scene.getActivity().getString(R.string.popup_name_level_content), 
				StringUtils.isBlank(scene.currentLevel.metadata.name) ? "" : scene.currentLevel.metadata.name);
		popup.setHint(StringUtils.isBlank(scene.currentLevel.metadata.name) ? 
				scene.getActivity().getText(R.string.level_name_default).toString() : "");
		popup.useShortLimit();
		popup.setCallback(new EditorRenamePopupListener(this, popup));
		popup.show();
	}
}
