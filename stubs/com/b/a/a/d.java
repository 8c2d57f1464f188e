// Stand-in for the obfuscated Market billing v2 AIDL interface (IMarketBillingService): a(Bundle) = sendBillingRequest.
package com.b.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface d extends IInterface {
    Bundle a(Bundle request) throws RemoteException;
}
