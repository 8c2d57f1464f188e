package com.misator.engine.collections;

import java.util.TreeMap;

/**
 * Only put updates the reverse map. A value put twice maps back to the key put last.
 */
public final class BidiTreeMap extends TreeMap {
    private TreeMap reverse = new TreeMap();
    
    @Override
	public final Object put(Object key, Object value) {
    	this.reverse.put(value, key);
		return super.put(key, value);
    }
    
    public final Object getKey(Object value){
    	return this.reverse.get(value);
    }
}
