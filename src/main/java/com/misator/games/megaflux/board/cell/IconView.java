package com.misator.games.megaflux.board.cell;

import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.levels.Board;

/**
 * A Tile with its own grid position. In linked mode, isOpen and differsFrom compare against the
 * board tile at the view's grid position.
 */
public class IconView extends Tile{
	
	int gridX;
	
	int gridY;

	boolean linkedMode = false;

	public IconView(final TileSprite pComp) {
		super(pComp);

		if (isJunction() || isUnzipper() || isReverser() || isAntivirus() || isRadioReceiver() || isCapacitor() || isResistance())
			this.pending = true;


	}	

	@Override
	public Tile copy() {
		IconView result = new IconView(this.type);
		result.linkedMode = this.linkedMode;
		// The copy keeps the linked mode, grid position, sides, orientation and view of the
		// source.
		result.setPosition(this.gridX, this.gridY);	
		result.rotate(this.orientation);
		result.startSide = this.startSide;
		result.endSide = this.endSide;
		result.setView(this.getView());
		return result;
	}

	/**
	 * In linked mode, checks the tile found at this view's grid position.
	 *
	 * @param pBoard the board holding the tiles
	 * @return true if that tile has no end side, this tile has no orientation, or they do not connect
	 */
	@Override
	public final boolean isOpen(final Board pBoard) {

		if(this.linkedMode){
			// The lookup uses the view's grid coordinates, not gridX/gridY.
			Tile other = pBoard.tileAt(this.view.getCol(), this.view.getRow());	

			// A null endSide or a null orientation counts as open before connects is reached.
			return other.endSide == null || this.orientation == null || !this.connects(other.endSide, this.orientation);
		} else return super.isOpen(pBoard);
	}

	public final boolean differsFrom(final Board pBoard) {

		if(this.linkedMode){
			Tile other = pBoard.tileAt(this.view.getCol(), this.view.getRow());	

			boolean result = !this.definition.state.equals(other.definition.state);
			
			// When the states match and both are junctions, the second types decide. Both casts
			// throw ClassCastException if either junction is not a GeneratorTile.
			if(result == false && other.isJunction() && this.isJunction()){
				result = !((GeneratorTile)other).color.equals(((GeneratorTile)this).color);
			}
			
			// Outside linked mode a tile never differs.
			return result;
		} else return false;
	}

	public final Component getEdgeComponent() {
		return (Component) definition;
	}
	
	/**
	 * @return the linkedMode
	 */
	public final boolean isLinkedMode() {
		return linkedMode;
	}
	
	/**
	 * @param pLinkedMode the linkedMode to set
	 */
	public final void setLinkedMode(boolean pLinkedMode) {
		linkedMode = pLinkedMode;
	}
	
	public final void setPosition(int pX, int pY){
		this.gridX = pX;
		this.gridY = pY;		
	}

	public final int getX() {
		return gridX;
	}

	public final int getY() {
		return gridY;
	}
}
