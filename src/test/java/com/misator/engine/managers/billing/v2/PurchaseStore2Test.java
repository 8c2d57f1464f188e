/*
 * Writes three rows straight into the history table and checks that only rows in state 0 count as
 * purchased, both for isPurchased and for the price total.
 */
package com.misator.engine.managers.billing.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStore2Test {

    @Test
    public void onlyPurchasedOrdersCountForMigration() {
        final Context lContext = RuntimeEnvironment.getApplication();
        final PurchaseStore2 lStore = PurchaseStore2.getInstance(lContext);
        final String lInsert = "INSERT INTO history (order_id, product_id, state, purchase_time, price) VALUES (?, ?, ?, 0, ?)";
        // Rows 1 and 3 have state 0 and row 2 has state 2, so the total is 1.99 + 2.99 = 4.98 and
        // the 0.99 of hints_10 is left out.
        lStore.getWritableDatabase().execSQL(lInsert, new Object[] { "1", "ad_free", 0, 1.99f });
        lStore.getWritableDatabase().execSQL(lInsert, new Object[] { "2", "hints_10", 2, 0.99f });
        lStore.getWritableDatabase().execSQL(lInsert, new Object[] { "3", "hints_45", 0, 2.99f });

        assertTrue(lStore.isPurchased("ad_free"));
        assertFalse(lStore.isPurchased("hints_10"));
        assertEquals(4.98f, lStore.getTotalPurchasedPrice2(), 0.001f);

        lStore.close2();
    }
}
