/*
 * Three modifiers run in sequence: one of duration1 with ease1, one taking delay, and one of
 * duration2 with ease2. The delay form uses 0.5 and the same ease at both ends. The ease form
 * totals 0.5 s, 0.35 plus 0.15, with no delay.
 */
package com.misator.engine.andengine.entities.modifiers;

import org.andengine.c.a.c;
import org.andengine.c.a.g;
import org.andengine.c.a.h;
import org.andengine.c.a.r;
import org.andengine.d.h.a.f;

public final class PopInModifier extends r {

	private PopInModifier(float duration1, f ease1, float delay, float duration2, f ease2) {
		super(
				new g(duration1, ease1),
				new c(delay),
				new h(duration2, ease2));
	}

	public PopInModifier(float delay) {
		this(0.5f, org.andengine.d.h.a.c.a(), delay, 0.5f, org.andengine.d.h.a.c.a());
	}

	public PopInModifier(f ease1, f ease2) {
		this(0.35f, ease1, 0.0f, 0.15f, ease2);
	}
}
