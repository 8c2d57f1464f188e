package com.misator.games.megaflux.entities;

/**
 * Different possibilities for how a tile's component 
 * entities will be reproduced when the level is reset.
 */
public enum SpawnCondition {
	
	/** Won't spawn at all. */
	NONE,
	
	/** All components will become empty. */
	ALL_EMPTY,
	
	ALWAYS,
	
	/** Only the component that is currently empty will respawn. */
	COMPONENT_EMPTY;
}
