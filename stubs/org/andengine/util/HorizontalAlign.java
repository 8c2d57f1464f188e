// Stand-in for AndEngine's HorizontalAlign under its real name (mapped onto the obfuscated d.b_2 by name).
package org.andengine.util;

public enum HorizontalAlign {
    CENTER
}
