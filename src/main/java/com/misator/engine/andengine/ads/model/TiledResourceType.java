/*
 * Marker interface for tiled resources; it adds no methods to ResourceType.
 */
package com.misator.engine.andengine.ads.model;

public interface TiledResourceType extends ResourceType {

}
