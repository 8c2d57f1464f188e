// Stand-in for AndEngine's BaseDetector: b is the enabled flag, b(event) hands enabled events to a(event).
package org.andengine.input.a.b;

public abstract class a {
    public boolean b = true;

    /** onManagedTouchEvent */
    public abstract boolean a(org.andengine.input.a.a_2 pSceneTouchEvent);

    /** onTouchEvent */
    public boolean b(org.andengine.input.a.a_2 pSceneTouchEvent) {
        return this.b && a(pSceneTouchEvent);
    }
}
