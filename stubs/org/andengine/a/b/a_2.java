// Stand-in for AndEngine's Music: state only, plays nothing.
package org.andengine.a.b;

public class a_2 extends org.andengine.a.a_2 {
    private final String assetPath;
    private int position;

    public a_2(String pAssetPath) {
        this.assetPath = pAssetPath;
    }

    /** seekTo(0): back to the start */
    public void i() {
        this.position = 0;
    }
}
