package com.misator.engine.collections;

import java.util.TreeMap;

/**
 * Only put updates the reverse map. A value put twice maps back to the key put last.
 */
public final class BidiTreeMap extends TreeMap {
    private TreeMap reverse = new TreeMap();
    
    @Override
	public final Object put(Object key, Object value) {
		Object old = super.put(key, value);
		// The old value's reverse entry goes first, so a new value that the reverse map's
		// ordering finds equal to it is not removed with it.
		if (old != null && key.equals(this.reverse.get(old))) {
			this.reverse.remove(old);
		}
		this.reverse.put(value, key);
		return old;
    }
    
    public final Object getKey(Object value){
    	return this.reverse.get(value);
    }
}
