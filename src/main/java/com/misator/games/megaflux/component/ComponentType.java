package com.misator.games.megaflux.component;

import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.StringResources;

import java.util.List;
import java.util.Locale;

/**
 * The different types of components.
 * 
 */
public enum ComponentType {

	/**
	 * The empty component type.<br />
	 */
	EMPTY,

	/**
	 * The generator type.<br />
	 */
	GENERATOR,

	/**
	 * The infected generator type.<br />
	 */
	GENERATOR_INFECTED,

	/**
	 * The unzipper type.<br />
	 */
	UNZIPPER,

	/**
	 * The reverser type.<br />
	 */
	REVERSER,

	/**
	 * The capacitor type.<br />
	 */
	CAPACITOR,

	/**
	 * The heatsink type.<br />
	 */
	HEATSINK,
	
	/*
	* The radio emitter type;
	*/
	RADIOEMITTER,
	
	/*
	* The radio receiver type;
	*/
	RADIORECEIVER,
	
	/**
	 * the resistance type.<br />
	 */
	RESISTANCE,
	
	/**
	 * the antivirus type.<br />
	 */
	ANTIVIRUS;

	/**
	 * Provide the list of states produced by a Generator of a given type.
	 * 
	 * @param type
	 *            the type of the generator to get states for.
	 * @return the list of possible state produced by a Generator of this type.
	 */
	public static List statesOf(final ComponentType type) {
		// The cast is needed because the map is raw. Types without an entry, i.e. everything but
		// the two generator types, return null.
		return (List) Component.generatorStates.get(type);
	}
	/**
	 * Get the string resource id of this component.
	 * 
	 * @return the string resource id of this component.
	 */
	public final int getLabel() {
		// The resource name comes from the constant name, e.g. RADIOEMITTER gives
		// "comp_radioemitter_label", so renaming a constant changes the lookup. Locale.ENGLISH
		// keeps lower-casing the same on every device locale.
		return EngineUtils.getResourceId(StringResources.class,
				"comp_" + toString().toLowerCase(Locale.ENGLISH) + "_label",
				R.string.text_missing);
	}
}
