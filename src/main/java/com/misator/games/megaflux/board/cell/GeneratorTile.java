package com.misator.games.megaflux.board.cell;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.entities.FluxSlot;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;

import java.util.List;

/**
 * Extends IconView, but includes a second TileType.
 * 
 * @see TileType
 * @see IconView
 * 
 */
public final class GeneratorTile extends IconView
{
	/**
	 * Second type of this tile (VIRUS for bridges, NONE when none is given)
	 */
	TileType color;
	
	/** true if the alarm is going on */
	private boolean alarmActive;
	
	private boolean triggered;
	
	/** true if the alarm is muted */
	private boolean alarmMuted;
	
	public GeneratorTile(final TileSprite pTemplate, final TileType pState) {
		super(pTemplate);
		// An infected template forces VIRUS regardless of pState.
		this.setType(pTemplate.toTile().isInfected() ? TileType.VIRUS : pState);
		this.setSelected(true);
		this.alarmActive = false;
		this.triggered = false;
		this.alarmMuted = false;
	}
	
	/**
	 * Creates one flux slot per side of this tile.
	 * @param pAnchorX x anchor of the slots
	 * @param pAnchorY y anchor of the slots
	 */
	@Override
	public final void buildArrows(float pAnchorX, float pAnchorY) {
		
		// Clearing first keeps repeated calls from piling up slots: each call leaves exactly one
		// slot per side, all carrying color.
		this.arrows.clear();
		
		for(Direction side : (List<Direction>) this.sides){
			FluxSlot fluxSlot = new FluxSlot(this, pAnchorX, pAnchorY, side, this.color);
			this.arrows.add(fluxSlot);
		}		
	}
	
	@Override
	public final void reset() {
		// if alarm is going on and not muted, stop its sound
		if(this.alarmActive && ! this.alarmMuted)
			SoundManagerHelper.stopSound(AudioResource.SOUND_LOSE_ALERT.getResource());
		// State is restored from color, so a null given to setType comes back as NONE, and a
		// bridge always comes back as VIRUS.
		this.setState(this.color);
		this.view.g(true);
		this.alarmActive = false;
		this.triggered = false;
		this.alarmMuted = false;
	}
	
	@Override
	public final Tile copy(){
		// The copy is rebuilt with color as its state, so it passes through setType again. Its
		// alarm flags start false, and it is selected.
		GeneratorTile result = new GeneratorTile(this.type, this.color);
		result.linkedMode = this.linkedMode;
		result.setPosition(this.gridX, this.gridY);
		result.rotate(this.orientation);
		result.startSide = this.startSide;
		result.endSide = this.endSide;
		result.setView(this.getView());
		return result;
	}

	@Override
	public final boolean sameDefinition(Object other) {
		boolean result = super.sameDefinition(other);
		
		if(other instanceof GeneratorTile){
			// Against another GeneratorTile, both the base definition and color must match.
			// Against other tiles, only the base check applies.
			result = result && this.color.equals(((GeneratorTile)other).color);
		}
			
		return result;
	}
	
	/**
	 * Sets the state, and the second type (VIRUS for bridges, NONE when null)
	 * @param newState the new state
	 */
	public final void setType(TileType newState) {
		// color is computed before setState. setState still receives the raw newState, which may
		// be null even though color becomes NONE.
		this.color = this.isBridge() ? TileType.VIRUS : ((newState==null) ? TileType.NONE : newState);
		this.setState(newState);		
	}
	
	/**
	 * Creates a new Heatsink tile with the same connections as this tile.
	 * 
	 * @return
	 */
	public final IconView createHeatsinkCell() {

		// Retrieve the heatsink with the same connections
		Component heatsink = (Component) ComponentRegistry.filterByConnections(ComponentRegistry.listComponentsByGroup(ComponentType.HEATSINK), this.definition.connections).get(0);		
				
		// The first heatsink with matching connections is used, so the lookup above needs at least
		// one match.
		IconView rHeatsinkCell = ComponentRegistry.createIconView(heatsink);
				
		// Copy sides and orientation from this tile
		rHeatsinkCell.startSide = this.startSide;
		// Only sides and orientation are copied; grid position and linked mode are left as
		// created.
		rHeatsinkCell.endSide = this.endSide;
		rHeatsinkCell.rotate(this.orientation); 
		return rHeatsinkCell;
	}

	/**
	 * @return the second type
	 */
	public final TileType getColor() {
		return this.color;
	}

	/**
	 * @return true if alarm is actually going on
	 */
	public final boolean isAlarmActive() {
		return this.alarmActive;
	}

	public final void setAlarmActive(boolean pAlarmActive) {
		this.alarmActive = pAlarmActive;
	}

	public final boolean isTriggered() {
		return this.triggered;
	}

	public final void trigger() {
		// One-way: only reset clears the flag.
		this.triggered = true;
	}

	/**
	 * @return true if alarm is muted
	 */
	public final boolean isAlarmMuted() {
		return this.alarmMuted;
	}

}
