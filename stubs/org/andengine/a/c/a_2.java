// Stand-in for AndEngine's Sound: state only, plays nothing.
package org.andengine.a.c;

public class a_2 extends org.andengine.a.a_2 {
    private final String assetPath;

    public a_2(String pAssetPath) {
        this.assetPath = pAssetPath;
    }
}
