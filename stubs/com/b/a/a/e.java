// Stand-in for the obfuscated Stub of the Market billing v2 AIDL interface d: a(IBinder) = asInterface (local binders only).
package com.b.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class e extends Binder implements d {
    private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

    public e() {
        attachInterface(this, DESCRIPTOR);
    }

    public static d a(final IBinder obj) {
        if (obj == null) {
            return null;
        }
        final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin instanceof d ? (d) iin : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
