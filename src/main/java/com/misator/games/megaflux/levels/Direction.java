/*
 * Maps the four board sides to rotation angles and does side arithmetic on them: add and subtract
 * sum the angles and turn the result back into a side through fromDegrees. Opposites, movement
 * vectors and quarter-turn distances all derive from the same angle table.
 */
package com.misator.games.megaflux.levels;

import com.misator.engine.andengine.helpers.EngineUtils;
import org.andengine.c.c_2;

public enum Direction
{
	TOP(180),
	RIGHT(270),
	BOTTOM(0),
	LEFT(90);
	
	private final int degrees;
	
	// ctor
	private Direction(int pDegrees)
	{
		this.degrees = pDegrees;
	}

	// helper methods
	
	public final void applyRotation(c_2 pEntity)
	{
		pEntity.g(this.degrees);
	}
	
	/**
	 * Adds 720 before taking the remainder, so any input from -720 upward lands in [0;360); e.g.
	 * TOP.subtract(RIGHT) gives 180 - 270 = -90, then 630 % 360 = 270, which is RIGHT. An angle
	 * that is not a multiple of 90 returns null.
	 */
	private static Direction fromDegrees(int pDegrees)
	{
		// valid degrees
		pDegrees = (pDegrees + 720) % 360;
		
		// loop
		for (Direction direction : values())
		{
			if (pDegrees == direction.degrees)
				return direction;
		}
			
		return null;
	}
	
	public static Direction fromRotation(c_2 pEntity)
	{
		// The rotation is truncated to int, so 89.9 becomes 89 and yields null.
		return fromDegrees((int)pEntity.ae());
	}
	
	public final Direction add(Direction pDirection)
	{
		return fromDegrees(this.degrees + pDirection.degrees);
	}
	
	public final Direction subtract(Direction pDirection)
	{
		return fromDegrees(this.degrees - pDirection.degrees);
	}
	
	public final Direction next()
	{
		return (Direction) EngineUtils.nextEnumValue(this);
	}
	
	private Direction opposite = null;
	
	public final Direction getOpposite()
	{
		// The first call on any constant fills in all four opposites at once, so later calls on
		// every constant just read the field.
		if (this.opposite == null)
		{
			TOP.opposite = BOTTOM;
			RIGHT.opposite = LEFT;
			BOTTOM.opposite = TOP;
			LEFT.opposite = RIGHT;
		}
		return this.opposite;
	}
	
	public final float[] toVector(float pSpeed)
	{
		float vx = 0.0f;
		float vy = 0.0f;
		
		switch (this)
		{
			case TOP:
				vy = -pSpeed;
				break;
			case RIGHT:
				vx = pSpeed;
				break;
			case BOTTOM:
				vy = pSpeed;
				break;
			case LEFT:
				vx = -pSpeed;
				break;
		}
		
		return new float[] {vx, vy};
	}
	
	public final boolean isOppositeTo(Direction other)
	{
		return (this == Direction.BOTTOM && other == Direction.TOP) ||
		       (this == Direction.TOP && other == Direction.BOTTOM) ||
		       (this == Direction.RIGHT && other == Direction.LEFT) ||
		       (this == Direction.LEFT && other == Direction.RIGHT);
	}
	
	/**
	 * Returns the number of quarter turns (0 to 3) from this direction to [other].<br>
	 * If [pNorth] is true, the values 2 and 3 are folded to 0 and 1.
	 * @param other
	 * @param pNorth
	 * @return
	 */
	public final int relativeSide(Direction other, boolean pNorth)
	{
		// quarter turns from this to other, in [0;3]
		int dec = (other.degrees - this.degrees + 360) % 360/90;
		
		// Example: from TOP (180) to LEFT (90) gives (90 - 180 + 360) % 360 / 90 = 3, which folds
		// to 1 here; BOTTOM to TOP gives 2, which folds to 0.
		if (pNorth)
		{
			if (dec==2)
				return 0;
			else if (dec==3)
				return 1;
		}
		
		// otherwise, return value
		return dec;
	}
}
