// Stand-in for AndEngine's GenericPool: a() allocates, a(item)/b(item) are the recycle/obtain hooks, e() obtains, c(item) recycles.
package org.andengine.d.a.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class a {
    private final List<Object> availableItems = new ArrayList<Object>();
    private int unrecycledItemCount;

    public a() {
        this(0);
    }

    public a(int pInitialSize) {
        for (int i = 0; i < pInitialSize; i++) {
            this.availableItems.add(a());
        }
    }

    /** onAllocatePoolItem */
    protected abstract Object a();

    /** onHandleRecycleItem */
    protected void a(Object pItem) {
    }

    /** onHandleObtainItem */
    protected void b(Object pItem) {
    }

    /** obtainPoolItem */
    public synchronized Object e() {
        final Object item = this.availableItems.isEmpty() ? a() : this.availableItems.remove(this.availableItems.size() - 1);
        b(item);
        this.unrecycledItemCount++;
        return item;
    }

    /** recyclePoolItem */
    public synchronized void c(Object pItem) {
        if (pItem == null) {
            throw new IllegalArgumentException("Cannot recycle null item!");
        }
        a(pItem);
        // Every recycled item is kept here; AndEngine's pool stops adding once its available-item
        // maximum is reached.
        this.availableItems.add(pItem);
        this.unrecycledItemCount--;
    }

    /** getUnrecycledItemCount */
    public synchronized int b() {
        return this.unrecycledItemCount;
    }

    /** getAvailableItemCount */
    public synchronized int c() {
        return this.availableItems.size();
    }

    /** shufflePoolItems */
    public synchronized void f() {
        Collections.shuffle(this.availableItems);
    }
}
