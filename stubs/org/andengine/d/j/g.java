// Stand-in for AndEngine's TexturePackTextureRegionLibrary (never named by the project): the pack's regions by id.
package org.andengine.d.j;

import android.util.SparseArray;

public class g {
    private final SparseArray<h> regions = new SparseArray<h>();

    void put(h pRegion) {
        this.regions.put(pRegion.getId(), pRegion);
    }

    /** get(id) */
    public h a(int pId) {
        return this.regions.get(pId);
    }
}
