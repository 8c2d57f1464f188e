/*
 * Attached by EntityPool to every object it creates. Its two-argument a() calls i(true) on the
 * second argument and gives the first, cast to c.a.a, to the pool's c().
 */
package com.misator.games.megaflux.entities.pools;

import org.andengine.c.c_2;
import org.andengine.d.h.f;
import org.andengine.d.h.h;

final class ResetOnFinishListener implements h {

	final EntityPool pool;

	ResetOnFinishListener(EntityPool pool) {
		this.pool = pool;
	}

	@Override
	public void a(Object pTag) {
		// do nothing
	}

	@Override
	public void a(f pEntity, Object pObject) {
		f myEntity = (f)pEntity;
		c_2 object = (c_2)pObject;
		object.i(true);
		this.pool.c((org.andengine.c.a.a)myEntity);
	}

}
