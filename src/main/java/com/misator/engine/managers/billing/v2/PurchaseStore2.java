package com.misator.engine.managers.billing.v2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchase store of the old (v2) billing: the "purchases" database, one row per order with its
 * product, state (0 purchased, 1 cancelled, 2 refunded) and price in US dollars. Only read now, to
 * carry its state over to the v3 billing.
 */
public class PurchaseStore2 extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "purchases";
    private static final int DATABASE_VERSION = 1;
    private static final int STATE_PURCHASED = 0;

    private static PurchaseStore2 instance;

    private PurchaseStore2(final Context pContext) {
        super(pContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized PurchaseStore2 getInstance(final Context pContext) {
        if (instance == null) {
            instance = new PurchaseStore2(pContext.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase pDatabase) {
        pDatabase.execSQL("CREATE TABLE history (order_id TEXT PRIMARY KEY, product_id TEXT, state INTEGER, "
                + "purchase_time INTEGER, developer_payload TEXT, price REAL DEFAULT 0);");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase pDatabase, final int pOldVersion, final int pNewVersion) {
    }

    /** Whether an order of pProductId is in the purchased state. */
    public boolean isPurchased(final String pProductId) {
        final Cursor lCursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM history WHERE product_id = ? AND state = ?",
                new String[] { pProductId, String.valueOf(STATE_PURCHASED) });
        try {
            return lCursor.moveToFirst() && lCursor.getInt(0) > 0;
        } finally {
            lCursor.close();
        }
    }

    /** The sum of the prices of the orders in the purchased state, in US dollars. */
    public float getTotalPurchasedPrice2() {
        final Cursor lCursor = getReadableDatabase().rawQuery(
                "SELECT TOTAL(price) FROM history WHERE state = ?",
                new String[] { String.valueOf(STATE_PURCHASED) });
        try {
            return lCursor.moveToFirst() ? lCursor.getFloat(0) : 0f;
        } finally {
            lCursor.close();
        }
    }

    /** Closes the database; the next getInstance opens it anew. */
    public void close2() {
        close();
        synchronized (PurchaseStore2.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
