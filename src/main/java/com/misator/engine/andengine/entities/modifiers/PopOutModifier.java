/*
 * Fixed sequence: a 0.5 modifier, the given delay, then another 0.5 modifier, in the reverse class
 * order of PopInModifier.
 */
package com.misator.engine.andengine.entities.modifiers;

import org.andengine.c.a.c;
import org.andengine.c.a.g;
import org.andengine.c.a.h;
import org.andengine.c.a.r;

public final class PopOutModifier extends r {

	public PopOutModifier(float delay) {
		super(
				new h(0.5f),
				new c(delay),
				new g(0.5f));
	}
}
