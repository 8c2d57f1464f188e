/*
 * Popup that walks the user through a list of tutorial pages one at a time. Each page change is
 * queued as a TutorialStepRunnable, which sets tutorialIndex, fills the popup with a demo circuit
 * grid, an image or plain text, and toggles the four buttons. Those buttons queue runnables that
 * call back into applyCurrentTutorial, showStep and hide. currentTileIndex records which tutorial
 * level the grid holds, so consecutive pages on one level reuse it. Hiding marks the current page
 * seen, tears the content down and notifies the close listener.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.popups.ActionCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.catalog.BaseTutorialManager;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.SpawnCondition;
import com.misator.games.megaflux.entities.flux.FluxUpdater;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.List;

public class TutorialPopup extends GenericPopup{

	final static String TAG5 = TutorialPopup.class.getSimpleName();

	private static final float POPUP_WIDTH = AndEngineConfig.offsetX *23/24;
	private static final float POPUP_HEIGHT = AndEngineConfig.offsetY*13/20;

	private final static FontDescriptor BACKGROUND_STYLE = FontId.UI_LTBLUE_25_SH.getFontType();

	ButtonEntity closeButton;
	ButtonEntity backButton;
	ButtonEntity nextButton;

	ButtonEntity validateButton;

	CircuitBoard tileGrid;
	FluxUpdater gridOverlay;
	private org.andengine.c.e.a currentMessage;
	int tutorialIndex;
	List tutorials;
	private BaseTutorialManager tutorialLoader;
	LevelHelper tutorialManager;
	/**
	 * This is the tutorial level loaded into tileGrid, or -1 when none is loaded. The value -1
	 * makes the next addTileGrid rebuild the grid.
	 */
	int currentTileIndex;
	private ActionCallback closeListener;

	private TutorialPopup(final BaseScene parentScene, BaseTutorialManager tutorialLoader2, LevelHelper tutorialManager2, ActionCallback closeListener)
	{
		super(parentScene, POPUP_WIDTH, POPUP_HEIGHT, "", BACKGROUND_STYLE);

		this.tutorialLoader = tutorialLoader2;
		this.tutorialManager = tutorialManager2;
		this.showPreviousOnHide = true;
		this.currentTileIndex = -1;

		this.closeListener = closeListener;

		// Layer 10 takes the flux overlay and layer 11 the grid, as addTileGrid attaches them.
		this.createLayer(10, 10);
		this.createLayer(11, 11);

		// Close and back use attachWithStyle, while next and validate use attachTopWithStyle.
		// TutorialStepRunnable sets each pair to opposite enabled states.
		this.closeButton = this.attachWithStyle(GameSprite.BUTTON_CLOSE.getTexture(), new TutorialCloseListener(this));
		this.backButton = this.attachWithStyle(GameSprite.BUTTON_BACK.getTexture(), new TutorialBackListener(this));
		this.nextButton = this.attachTopWithStyle(GameSprite.BUTTON_NEXT.getTexture(), new TutorialNextListener(this));
		this.validateButton = this.attachTopWithStyle(GameSprite.BUTTON_VALIDATE.getTexture(), new TutorialValidateListener(this));

	}

	public TutorialPopup(BaseScene parentScene, BaseTutorialManager tutorialLoader2, LevelHelper tutorialManager2, List tutorials, ActionCallback closeListener)
	{
		this(parentScene, tutorialLoader2, tutorialManager2, closeListener);

		// A null or empty list is rejected before any step is queued, because TutorialStepRunnable
		// reads tutorials.size().
		if(tutorials==null || tutorials.size()==0){

			throw new RuntimeException("setTutorials...) KO: tutorial list is null or empty !");
		}

		this.tutorials = tutorials;

		// The list must already be stored at this point, because the first page is queued here
		// rather than drawn.
		showStep(0);
	}

	@Override
	public final void onPopupShown() {


		if(gridOverlay!=null && tileGrid!=null){

			gridOverlay.setNeedsRefresh(true);
			tileGrid.i(false);
		}

	}

	
	/**
	 * Closing sequence: mark the current page seen while the index is still set, tear down the
	 * grid and message, let the superclass hide the popup, then notify the listener (a popup it
	 * shows must not find this one still shown).
	 */
	@Override
	public final void hide(){

		this.applyCurrentTutorial();

		this.getCurrentUser();

		super.hide();

		if(this.closeListener!=null){


			this.closeListener.onAction();
		}

	}
	
	@Override
	public final void showMessage(final String str)
	{
		super.showMessage(str);
		// Text pages have no grid, so the remembered level is cleared.
		this.currentTileIndex = -1;
	}

	void showStep(int step){

		// This only queues the step through the activity's d. tutorialIndex changes when the
		// TutorialStepRunnable runs, not when this returns.
		activity.d(new TutorialStepRunnable(this, step));

	}

	final void applyCurrentTutorial(){


		// An index outside the list, such as 3 with three pages or -1, marks nothing.
		if(tutorials.size()>tutorialIndex && tutorialIndex>=0){

			tutorialLoader.markTutorialSeen(activity, (TutorialType) tutorials.get(tutorialIndex));
		}
	}

	public final void showTextBlock(org.andengine.c.e.a messageEntity, String txt){

		currentMessage = messageEntity;

		messageEntity.b(messageEntity.ac(), 10);
		this.attachToFrame(messageEntity);

		EngineUtils.centerOnX(messageEntity, middleCenter);

		// setMessageAt and messageText.f both receive the same value: the entity's ad() plus v()
		// plus 10.
		this.setMessageAt(messageEntity.ad() + messageEntity.v() + 10.0F, txt);
		this.messageText.f(messageEntity.ad() + messageEntity.v() + 10.0F);

		this.currentTileIndex = -1;
	}

	// rebuilds the demo grid only when the tutorial level changes, then places the text below it
	void addTileGrid(int tileIndex, String txt){

		try {

			// Example: two pages in a row with tileIndex 4 build the grid once, and the second
			// page only places its text.
			if(this.currentTileIndex!=tileIndex){

				this.currentTileIndex = tileIndex;

				// The old board is detached before the new level loads, so it is not left on layer
				// 11 beside the new one.
				if(this.tileGrid!=null){

					this.tileGrid.g(false);
					this.tileGrid.i(true);
					b((org.andengine.c.d.d)this.tileGrid);
					EntityDetacher.detach(this.tileGrid);
					this.tileGrid=null;
				}

				Board level = LevelHelper.loadLevel(LevelSource.TUTORIALS,this.currentTileIndex);

				this.tileGrid = new CircuitBoard(this.activity.t(),
						10, level.metadata.size.getHeight(), level.metadata.size.getWidth(),
						SpawnCondition.COMPONENT_EMPTY, this.getVertexBufferObjectManager());

				LevelHelper.fillEmptyCells(level, this.tileGrid);

				this.tileGrid.e(99);

				this.getLayer(11).a(this.tileGrid);
				
				EngineUtils.centerOnX(this.tileGrid, this.middleCenter);
				
				// The overlay is built only when none exists and is kept across grid rebuilds.
				// Only getCurrentUser destroys it.
				if(this.gridOverlay==null){
					
					this.gridOverlay = new FluxUpdater(this, this.getLayer(10), 
							this.tileGrid, this.getVertexBufferObjectManager());
					this.gridOverlay.setAnimated(true);
					
					this.a(this.gridOverlay);
				}
				
				LevelHelper.applyStateToEntities(this.tileGrid, level, this.gridOverlay);
			}

			// This runs even when the grid was reused, so each page's text is placed from the
			// grid's ad() plus i plus 5.
			this.setMessageAt(this.tileGrid.ad()+this.tileGrid.i + 5.0F, txt);

		} catch (Exception e) {

			// Any failure is caught and passed, with TAG5 and the index, to org.andengine.d.e.a.a,
			// so it does not propagate out of the step.
			org.andengine.d.e.a.a(TAG5, "addTileGrid(" +tileIndex + ") KO: "+e, e);
		}
	}
	
	/**
	 * Clears the message first through repositionMessage, then detaches and destroys the overlay
	 * and detaches the grid. The grid part runs only when both exist, and both fields end null.
	 */
	@Override
	public final void getCurrentUser(){

		repositionMessage();

		if(gridOverlay!=null && tileGrid!=null){

			b(gridOverlay);

			this.gridOverlay.destroy();
			this.gridOverlay = null;

			tileGrid.g(false);
			tileGrid.i(true);
			b((org.andengine.c.d.d)tileGrid);
			EntityDetacher.detach(tileGrid);
			tileGrid=null;
		}
	}

	public final void repositionMessage(){
		// Runs the superclass getCurrentUser, then detaches the entity remembered by
		// showTextBlock, if there is one.
		super.getCurrentUser();
		if(this.currentMessage!=null){
			EntityDetacher.detach(this.currentMessage);
			this.currentMessage=null;
		}
	}
}
