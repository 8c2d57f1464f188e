/*
 * Builds the help popup. The constructor stacks four menu buttons and a tiles label in the popup
 * frame, each button wired to its own listener. populate fills a grid of clickable tile icons
 * below the label and picks the tips to offer. populate can run repeatedly, because it first takes
 * down the entries of the previous call. tips and section are package-visible fields set here.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.catalog.BaseTutorialManager;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.component.CategoryIconComponent;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.TileType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HelpPopup extends GenericPopup {

    private static final String TAG4 = HelpPopup.class.getSimpleName();

    /**
     * Entry buttons added by the last populate call, in grid order.
     */
    private List entries;

    private ShadowedText tilesLabel;
    /**
     * Tip pages chosen by populate; a level source that matches no branch leaves them unchanged,
     * so they are null before the first matching call.
     */
    TutorialType[] tips;
    BaseTutorialManager section;

    public HelpPopup(BaseScene scene, BaseTutorialManager tutorialSpritesAdapter, Runnable scoreRefresher) {

        // Integer math: offsetX 480 and offsetY 800 give 453 by 620.
        super(scene, AndEngineConfig.offsetX * 34 / 36, AndEngineConfig.offsetY * 31 / 40,
                scene.activity.getString(R.string.help_btn));

        entries = new ArrayList();

        section = tutorialSpritesAdapter;

        // The buttons are stacked from y -20, each at the previous button's ad() plus 74, and each
        // is centred on middleCenter.
        ButtonEntity goalBtn = new ButtonEntity(0.0F, -20.0F,
                GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        goalBtn.setText(activity.getString(R.string.goal_btn),
                FontId.UI_WHITE_24_SH.getFontType());
        goalBtn.getText().c();
        goalBtn.setClickCallback(new HelpIntroListener(this, scene));
        a((org.andengine.c.d.d) goalBtn);
        ((GenericPopup) this).attachToFrame(goalBtn);
        EngineUtils.centerOnX(goalBtn,
                middleCenter);

        ButtonEntity controlsBtn = new ButtonEntity(0.0F,
                goalBtn.ad() + 74.0F,
                GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        controlsBtn.setText(activity.getString(R.string.controls_btn),
                FontId.UI_WHITE_24_SH.getFontType());
        controlsBtn.getText().c();
        controlsBtn.setClickCallback(new HelpControlsListener(this, scene));
        a((org.andengine.c.d.d) controlsBtn);
        ((GenericPopup) this).attachToFrame(controlsBtn);
        EngineUtils.centerOnX(controlsBtn,
                middleCenter);

        ButtonEntity winBtn = new ButtonEntity(0.0F,
                controlsBtn.ad() + 74.0F,
                GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        winBtn.setText(activity.getString(R.string.win_conditions_btn),
                FontId.UI_WHITE_24_SH.getFontType());
        winBtn.getText().c();
        winBtn
                .setClickCallback(new HelpWinListener(this, scene));
        a((org.andengine.c.d.d) winBtn);
        ((GenericPopup) this).attachToFrame(winBtn);
        EngineUtils.centerOnX(winBtn,
                middleCenter);

        ButtonEntity tipsBtn = new ButtonEntity(0.0F,
                winBtn.ad() + 74.0F,
                GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        tipsBtn.setText(activity.getString(R.string.tips_btn),
                FontId.UI_WHITE_24_SH.getFontType());
        tipsBtn.getText().c();
        tipsBtn.setClickCallback(new HelpDefaultListener(this, scene));
        a((org.andengine.c.d.d) tipsBtn);
        ((GenericPopup) this).attachToFrame(tipsBtn);
        EngineUtils.centerOnX(tipsBtn,
                middleCenter);

        // Placed at tipsBtn.ad() plus tipsBtn.i, since the 10F / 10F factor is one.
        tilesLabel = new ShadowedText(0.0F, tipsBtn
                .ad()
                + tipsBtn.i * 10F / 10F, FontId.UI_WHITE_24_SH
                .getFontType(), activity.getString(R.string.tiles_label)
                + ":", getVertexBufferObjectManager());
        ((GenericPopup) this).attachToFrame(tilesLabel);
        EngineUtils.centerOnX(tilesLabel,
                middleCenter);
        // scoreRefresher is used in two places: by the close listener and as postShowAction.
        attachWithStyle(GameSprite.BUTTON_CLOSE.getTexture(),
                new HelpCloseListener(this, scoreRefresher));
        postShowAction = scoreRefresher;
    }

    public final void populate(Collection availableComponents,
                               boolean showLavaProcessor, LevelSource levelSource,
                               Difficulty difficulty) {
        // The loop body is empty: the update clause passes each old entry to b(...), and then the
        // entries are detached and cleared, so repeated calls don't stack up.
        for (Iterator iterator = entries.iterator(); iterator
                .hasNext(); b(((org.andengine.c.d.d) ((org.andengine.c.e.a) iterator
                .next()))))
            ;
        EntityDetacher.detach(entries);
        entries.clear();

        TileEntity displayedEntity = TileEntity
                .create(
                        ((ComponentRegistry.createView(TileSprite.PIPE_CROSS.toTile()))),
                        getVertexBufferObjectManager());
        // Every entry starts at the same tilesLabel.ad() + tilesLabel.i * 5 / 4; arrangeInGrid
        // sets the final placement at the end.
        ButtonEntity pipeEntity = new ButtonEntity(tilesLabel.ad()
                + tilesLabel.i * 5F / 4F, displayedEntity);
        pipeEntity.setClickCallback(new EditorPipesListener(this));
        a((org.andengine.c.d.d) pipeEntity);
        ((GenericPopup) this).attachToFrame(pipeEntity);
        entries.add(pipeEntity);

        ProcessorInfectionState processorComponent = ComponentRegistry
                .createAnimatedView(TileSprite
                        .PROCESSOR_CLEAN_1ENTRY.toTile());
        displayedEntity = TileEntity.create(processorComponent,
                getVertexBufferObjectManager());
        // Only the bottom entry of the clean processor icon is cleared to NONE.
        processorComponent.setEntryState(Direction.BOTTOM, TileType.NONE);
        processorComponent.setSelected(true);
        ButtonEntity processorEntity = new ButtonEntity(
                tilesLabel.ad() + tilesLabel.i * 5F / 4F,
                displayedEntity);
        processorEntity.setClickCallback(new EditorProcessorListener(this));
        a((org.andengine.c.d.d) processorEntity);
        ((GenericPopup) this).attachToFrame(processorEntity);
        entries.add(processorEntity);

        // Definitions keep their listed order; a type gets an entry when availableComponents
        // contains it, except RESISTANCE, which never does.
        List iconDefs = ComponentRegistry.listIconDefinitions();
        Iterator iconDefIterator = iconDefs.iterator();
        // The do-while with a break on hasNext() is a plain loop over every definition, so an
        // empty list adds no component entries.
        do {
            if (!iconDefIterator.hasNext()) {
                break;
            }
            CategoryIconComponent uiIconDefinition = (CategoryIconComponent) iconDefIterator
                    .next();
            ComponentType currentComponentType = uiIconDefinition.getType();
            if (!ComponentType.RESISTANCE.equals(currentComponentType)
                    && availableComponents.contains(currentComponentType)) {
                Tile iconView = ComponentRegistry.createView(uiIconDefinition);
                displayedEntity = TileEntity.create(iconView,
                        getVertexBufferObjectManager());
                iconView.setSelected(true);
                ButtonEntity compActionEntity = new ButtonEntity(
                        tilesLabel.ad()
                                + tilesLabel.i * 5F / 4F,
                        displayedEntity);
                compActionEntity.setClickCallback(new HelpItemListener(this,
                        currentComponentType));
                a((org.andengine.c.d.d) compActionEntity);
                ((GenericPopup) this).attachToFrame(compActionEntity);
                entries.add(compActionEntity);
            }
        } while (true);
        // The infected processor entry comes last and only when showLavaProcessor is set.
        if (showLavaProcessor) {
            Tile lavaProcessor = ComponentRegistry
                    .createView(TileSprite
                            .PROCESSOR_INFECTED_1ENTRY.toTile());
            displayedEntity = TileEntity.create(lavaProcessor,
                    getVertexBufferObjectManager());
            lavaProcessor.setSelected(true);
            ButtonEntity infectedProcessorEntity = new ButtonEntity(
                    tilesLabel.ad()
                            + tilesLabel.i * 5F / 4F,
                    displayedEntity);
            infectedProcessorEntity.setClickCallback(new ProcessorInfectedListener(this));
            a((org.andengine.c.d.d) infectedProcessorEntity);
            ((GenericPopup) this).attachToFrame(infectedProcessorEntity);
            entries.add(infectedProcessorEntity);
        }
        // Grid order follows entries: pipe, clean processor, components, infected processor. The
        // first two always exist, so the grid never has fewer than two cells.
        EngineUtils.arrangeInGrid(entries, 0.0F - middleLeft.i * 1.0F / 2.0F,
                middleCenter.i + middleRight.i * 1.0F / 2.0F,
                false, 16F, 6);

        // CHALLENGE and EDITOR get all three tips; RANDOM gets two on HARD and one otherwise; any
        // other source, null included, leaves tips unchanged.
        if (!LevelSource.CHALLENGE.equals(levelSource)
                && !LevelSource.EDITOR.equals(levelSource)) {
            if (LevelSource.RANDOM.equals(levelSource)) {
                // A null difficulty takes the one-tip branch.
                if (Difficulty.HARD.equals(difficulty)) {
                    tips = new TutorialType[2];
                    tips[0] = TutorialType.HELP_TIPS1;
                    tips[1] = TutorialType.HELP_TIPS2;
                } else {
                    tips = new TutorialType[1];
                    tips[0] = TutorialType.HELP_TIPS1;
                }
            }
        } else {
            tips = new TutorialType[3];
            tips[0] = TutorialType.HELP_TIPS1;
            tips[1] = TutorialType.HELP_TIPS2;
            tips[2] = TutorialType.HELP_TIPS3;
        }
    }

}
