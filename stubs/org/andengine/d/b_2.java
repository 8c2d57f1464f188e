// Stand-in for AndEngine's HorizontalAlign.
package org.andengine.d;

public enum b_2 {
    LEFT, CENTER, RIGHT
}
