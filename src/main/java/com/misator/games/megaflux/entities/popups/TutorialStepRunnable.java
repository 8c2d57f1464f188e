/*
 * Draws the tutorial page at one index into a TutorialPopup and sets its buttons. The index is
 * stored even when it is out of range, but page content is drawn only for a valid index. The
 * content is a grid, a whole image, one frame of a tiled image or plain text, chosen in that order
 * of precedence. The button states are computed on every run.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.levels.TutorialPage;

final class TutorialStepRunnable implements Runnable {
	
	final TutorialPopup popup;
	private final int index;

	TutorialStepRunnable(TutorialPopup tutorialPopup, int index) {
		this.popup = tutorialPopup;
		this.index = index;
	}

	@Override
	public final void run() {


		this.popup.tutorialIndex = index;
		boolean repositionBar = false;
		
		if(this.popup.tutorialIndex>=0 && this.popup.tutorialIndex<this.popup.tutorials.size()){

			TutorialPage tut = ((TutorialType) this.popup.tutorials.get(this.popup.tutorialIndex)).getInfo();
			
			final String trueTitle = tut.text;

			// -1 means no title resource: the plain text is used instead
			this.popup.setTitle(tut.titleResId!=-1? MegaFluxApplication.getInstance().getString(tut.titleResId) :trueTitle);


			if(tut.tileIndex!=-1){

				// Grid pages clear only the message, keeping any loaded grid so addTileGrid can
				// reuse it. The other page kinds call getCurrentUser, which also drops the grid.
				this.popup.repositionMessage();

				this.popup.addTileGrid(tut.tileIndex, tut.getText());

			}
			else if(tut.image !=null ){

				this.popup.getCurrentUser();

				org.andengine.c.f.e imgSprite = new org.andengine.c.f.e(0, 0,
						TextureManager.getTextureRegion(tut.image), this.popup.getVertexBufferObjectManager());

				this.popup.showTextBlock(imgSprite, tut.getText());

			}
			else if(tut.tiledImage!=null && tut.frameIndex>=0){

				this.popup.getCurrentUser();

				org.andengine.c.f.e imgSprite = new org.andengine.c.f.e(0, 0,
						TextureManager.getTiledTextureRegion(tut.tiledImage).a(tut.frameIndex), this.popup.getVertexBufferObjectManager());

				this.popup.showTextBlock(imgSprite, tut.getText());
			}
			else{

				this.popup.getCurrentUser();

				this.popup.showMessage(tut.getText());
				
				repositionBar = true;
			}

			if(repositionBar){
				// Only plain-text pages get this fixed 12f value.
				this.popup.getMessageText().f(12f);
			}
		}

		// Example with three pages: index 0 gives back false and next true, and index 2 gives back
		// true and next false. Close is enabled exactly when back is not, and validate exactly
		// when next is not.
		final boolean backButtonEnabled = this.popup.tutorials!=null && this.popup.tutorialIndex-1>=0?true:false;
		final boolean nextButtonEnabled = this.popup.tutorials!=null && this.popup.tutorialIndex+1<this.popup.tutorials.size()?true:false;

		this.popup.closeButton.g(!backButtonEnabled);
		this.popup.closeButton.setDisabled(backButtonEnabled);
		this.popup.backButton.g(backButtonEnabled);
		this.popup.backButton.setDisabled(!backButtonEnabled);
		this.popup.nextButton.g(nextButtonEnabled);
		this.popup.nextButton.setDisabled(!nextButtonEnabled);

		this.popup.validateButton.g(!nextButtonEnabled);
		this.popup.validateButton.setDisabled(nextButtonEnabled);
		
		// Grid refresh runs after the buttons are set, matching onPopupShown.
		if(this.popup.gridOverlay!=null && this.popup.tileGrid!=null){
			
			this.popup.gridOverlay.setNeedsRefresh(true);
			this.popup.tileGrid.i(false);
		}

	}

}
