// Stand-in for AndEngine's IUpdateHandler under its real name (onUpdate/reset); entities run the ones registered on them each tick.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
