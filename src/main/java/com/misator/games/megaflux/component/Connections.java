package com.misator.games.megaflux.component;

import com.misator.games.megaflux.levels.Direction;

import java.util.ArrayList;
import java.util.List;

/**
 * The connections to build element shapes.
 * 
 */
public enum Connections {
	/**
	 * No connection at all.
	 */
	NONE,
	/**
	 * A single connection point.
	 */
	ONE,
	/**
	 * A straight line from one side to the opposite one.
	 */
	TWO_STRAIGHT,
	/**
	 * A bent line connecting two adjacent sides.
	 */
	TWO_BENT,
	/**
	 * The tile to be used at a junction when there are 3 connections.
	 */
	THREE,
	/**
	 * The tile to be used at intersection of two lines, connected on all sides.
	 */
	FOUR;

	/**
	 * The directions for the current element.
	 */
	private List directions;

	/**
	 * Provide the list of the directions of current element connections.
	 * 
	 * @return the directions of the current element connections.
	 */
	public final List getDirections() {
		// The list is built on first call and then cached on the enum constant, so every tile with
		// the same connections shares it. Callers must not modify it.
		if (directions == null) {
			directions = new ArrayList();
			/* all connections uses the same first one */
			if (!NONE.equals(this)) {
				// Every shape but NONE starts at BOTTOM, e.g. TWO_BENT gives [BOTTOM, LEFT], THREE
				// gives [BOTTOM, LEFT, RIGHT] and FOUR gives [BOTTOM, TOP, LEFT, RIGHT].
				directions.add(Direction.BOTTOM);
			}
			if (TWO_STRAIGHT.equals(this) || FOUR.equals(this)) {
				directions.add(Direction.TOP);
			}
			if (TWO_BENT.equals(this) || THREE.equals(this) || FOUR.equals(this)) {
				directions.add(Direction.LEFT);
			}
			if (THREE.equals(this) || FOUR.equals(this)) {
				directions.add(Direction.RIGHT);
			}
		}
		return directions;
	}
}
