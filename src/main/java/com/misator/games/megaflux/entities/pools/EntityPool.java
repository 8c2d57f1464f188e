/*
 * Pool of c.a.a objects. a() builds each one with 0, 0 and 0, calls e() on it, and attaches a
 * ResetOnFinishListener bound to this pool; both item hooks are empty.
 */
package com.misator.games.megaflux.entities.pools;

/**
 * A generic pool of entities.
 */
public final class EntityPool extends org.andengine.d.a.e.a {

	@Override
	protected Object a() {
		org.andengine.c.a.a result = new org.andengine.c.a.a(0, 0, 0);
		result.e();
		result.a(new ResetOnFinishListener(this));
		return result;
	}

	@Override
	protected void a(Object pItem) {}

	@Override
	protected void b(Object pItem) {}

	private EntityPool() {
		super(0);
	}

	public EntityPool(byte unused) {
		this();
	}

}
