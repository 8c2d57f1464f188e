// Stand-in for AndEngine's ScreenOrientation under its real name: the type of the obfuscated b.c.e orientations; orientations are equal by name.
package org.andengine.engine.options;

public class ScreenOrientation {
    public static final ScreenOrientation LANDSCAPE_FIXED = new ScreenOrientation("LANDSCAPE_FIXED");

    private final String name;

    protected ScreenOrientation(String pName) {
        this.name = pName;
    }

    @Override
    public boolean equals(Object pOther) {
        return pOther instanceof ScreenOrientation && ((ScreenOrientation) pOther).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
