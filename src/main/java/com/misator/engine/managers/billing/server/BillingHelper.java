/*
 * Acts as the ServiceConnection to the Play billing service and wraps its calls. startSetup binds
 * the service, and onServiceConnected checks in-app v3 support and sets setupDone.
 * queryInventoryAsync, launchPurchaseFlow and consumeAsync throw IllegalStateException until
 * setupDone is set. Worker threads read the volatile service field and hand their results back
 * through post, which drops them once dispose has run. A purchase spans two calls:
 * launchPurchaseFlow stores the listener and SKU, and handleActivityResult, which the activity
 * must feed from its onActivityResult, takes them back.
 */
package com.misator.engine.managers.billing.server;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.managers.billing.iab.BillingInventory;
import com.misator.engine.managers.billing.iab.BillingResult;
import com.misator.engine.managers.billing.iab.OnConsumeFinishedListener;
import com.misator.engine.managers.billing.iab.OnPurchaseFinishedListener;
import com.misator.engine.managers.billing.iab.OnQueryInventoryListener;
import com.misator.engine.managers.billing.iab.OnSetupFinishedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing (v3) through the Play billing service. Every purchase the service reports, owned or
 * just bought, is checked by the purchase server (PurchaseServerClient.verifyPurchase) before it
 * reaches the caller; a purchase the server does not accept is never handed on. Listeners are called
 * on the main thread; the inventory query, the verification of a new purchase and the consumption run
 * on their own threads.
 */
public class BillingHelper implements ServiceConnection {
    private static final String TAG = BillingHelper.class.getSimpleName();

    /**
     * handleActivityResult ignores every other request code, so the activity must not use 424242
     * for its own requests.
     */
    public static final int REQUEST_CODE = 424242;
    /**
     * Passed as the API version to every call on the billing service.
     */
    private static final int API_VERSION = 3;
    public static final String ITEM_TYPE_INAPP = "inapp";

    // Billing service response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The service's own codes are passed into BillingResult unchanged; BillingResult treats any
     * code other than 0 as failure.
     */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    // Helper error codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * These helper codes are negative, so they never collide with the service's non-negative codes
     * in the same response field.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;

    // Keys of the billing service bundles
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * bindService rejects implicit service intents on Android 5.0 and later, so startSetup pins
     * this action to BIND_PACKAGE.
     */
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BIND_PACKAGE = "com.android.vending";

    private final Context context;
    /** The purchase server URL, encoded as PurchaseServerClient takes it. */
    private final String serverUrl;
    /**
     * Posting to the main looper is how results from the worker threads reach listeners on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * volatile because worker threads read it while onServiceDisconnected or dispose may null it
     * on the main thread.
     */
    private volatile IInAppBillingService service;
    private boolean bound;
    private volatile boolean setupDone;
    /**
     * Read by the runnables that post queues and by onServiceConnected, so every callback after
     * dispose is dropped.
     */
    private volatile boolean disposed;
    private OnSetupFinishedListener setupListener;
    private OnPurchaseFinishedListener purchaseListener;
    /**
     * Read only for the message of a failed verification.
     */
    private String purchasingSku;

    public BillingHelper(final Activity pActivity, final String pEncodedServerUrl) {
        // Only the application context is kept, so the helper does not hold on to the activity
        // that created it.
        this.context = pActivity.getApplicationContext();
        this.serverUrl = pEncodedServerUrl;
    }

    /**
     * Binds to the billing service. The listener is told once the service answered whether in-app
     * billing is supported, or at once when the service cannot be bound.
     */
    public void startSetup(final OnSetupFinishedListener pListener) {
        // Only a setup that succeeded blocks a second call. After a failed setup setupDone stays
        // false, so startSetup may be called again.
        if (this.setupDone) {
            throw new IllegalStateException("startSetup(...) KO: helper is already set up.");
        }
        this.setupListener = pListener;
        final Intent lIntent = new Intent(BIND_ACTION);
        lIntent.setPackage(BIND_PACKAGE);
        try {
            // bindService returns false when no service answers the intent. A SecurityException is
            // logged and leaves bound false, so both cases end in the unavailable result below.
            this.bound = this.context.bindService(lIntent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            MisaTorLogger.logError(TAG, "startSetup(...) KO: " + e, e);
        }
        // In this case the listener runs synchronously, before startSetup returns.
        if (!this.bound) {
            finishSetup(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    @Override
    public void onServiceConnected(final ComponentName pName, final IBinder pBinder) {
        // A connection that arrives after dispose is ignored, and the setup listener, already
        // cleared, is never called.
        if (this.disposed) {
            return;
        }
        this.service = IInAppBillingService.Stub.asInterface(pBinder);
        if (this.service == null) {
            finishSetup(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        try {
            // Any non-zero answer, for example 3 when billing is unavailable, is passed on
            // unchanged as the setup result.
            final int lResponse = this.service.isBillingSupported(API_VERSION, this.context.getPackageName(), ITEM_TYPE_INAPP);
            if (lResponse != BILLING_RESPONSE_RESULT_OK) {
                finishSetup(new BillingResult(lResponse, "Error checking for billing v3 support."));
                return;
            }
        } catch (RemoteException e) {
            MisaTorLogger.logError(TAG, "onServiceConnected(...) KO: " + e, e);
            finishSetup(new BillingResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
            return;
        }
        // setupDone is set before the listener runs, so the listener may call queryInventoryAsync
        // at once.
        this.setupDone = true;
        finishSetup(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(final ComponentName pName) {
        if (MisaTorLogger.isWarningEnabled()) {
            MisaTorLogger.warn(TAG, "onServiceDisconnected(...) Billing service disconnected");
        }
        // setupDone stays true after a disconnect. queryInventoryAsync and consumeAsync then find
        // the service null and report IABHELPER_REMOTE_EXCEPTION.
        this.service = null;
    }

    private void finishSetup(final BillingResult pResult) {
        // The field is cleared before the call, so each setup listener runs at most once even if
        // finishSetup is reached again.
        final OnSetupFinishedListener lListener = this.setupListener;
        this.setupListener = null;
        if (lListener != null) {
            lListener.onIabSetupFinished2(pResult);
        }
    }

    public boolean isSetupDone() {
        return this.setupDone;
    }

    /** Unbinds from the billing service; no listener is called afterwards. */
    public void dispose() {
        // disposed is set before unbinding, so results queued by post or a late onServiceConnected
        // see it and do nothing.
        this.setupDone = false;
        this.disposed = true;
        // Unbinding a connection that is not bound throws IllegalArgumentException, so the flag
        // guards the call and is reset after it.
        if (this.bound) {
            this.context.unbindService(this);
            this.bound = false;
        }
        this.service = null;
        this.setupListener = null;
        this.purchaseListener = null;
    }

    private void checkSetupDone(final String pOperation) {
        if (!this.setupDone) {
            throw new IllegalStateException(pOperation + " KO: helper is not set up.");
        }
    }

    /**
     * Reads the purchases the player owns, keeps those the purchase server accepts, and reads the
     * listing details of their products. A purchase the server refuses makes the whole query fail
     * (IABHELPER_VERIFICATION_FAILED), so no inventory is applied.
     */
    public void queryInventoryAsync(final OnQueryInventoryListener pListener) {
        // The check runs on the caller's thread, so a helper that is not set up throws here,
        // synchronously.
        checkSetupDone("queryInventoryAsync(...)");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BillingInventory lInventory = new BillingInventory();
                BillingResult lResult;
                try {
                    // Details are fetched only when every purchase passed. A refused purchase
                    // yields -1003 and skips querySkuDetails.
                    int lResponse = queryPurchases(lInventory);
                    if (lResponse == BILLING_RESPONSE_RESULT_OK) {
                        lResponse = querySkuDetails(lInventory);
                    }
                    lResult = new BillingResult(lResponse, lResponse == BILLING_RESPONSE_RESULT_OK
                            ? "Inventory refresh successful." : "Error refreshing inventory.");
                } catch (RemoteException e) {
                    MisaTorLogger.logError(TAG, "queryInventoryAsync(...) KO: " + e, e);
                    lResult = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (Exception e) {
                    MisaTorLogger.logError(TAG, "queryInventoryAsync(...) KO: " + e, e);
                    lResult = new BillingResult(IABHELPER_BAD_RESPONSE, "Error parsing the inventory: " + e);
                }
                final BillingResult lFinalResult = lResult;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The inventory is handed over even on failure, holding whatever was added
                        // before the query stopped.
                        pListener.onQueryInventoryFinished(lFinalResult, lInventory);
                    }
                });
            }
        }, "BillingHelper-inventory").start();
    }

    private int queryPurchases(final BillingInventory pInventory) throws Exception {
        // A refused purchase does not stop the loop. The rest are still verified and added, but
        // the final result becomes -1003.
        boolean lVerificationFailed = false;
        String lContinueToken = null;
        do {
            // The field is read again for every page, because a disconnect may have nulled it
            // between calls.
            final IInAppBillingService lService = this.service;
            if (lService == null) {
                throw new RemoteException("billing service disconnected");
            }
            // The first call passes a null continuation token; each call returns one page of owned
            // purchases.
            final Bundle lOwnedItems = lService.getPurchases(API_VERSION, this.context.getPackageName(), ITEM_TYPE_INAPP, lContinueToken);
            final int lResponse = getResponseCode(lOwnedItems);
            if (lResponse != BILLING_RESPONSE_RESULT_OK) {
                return lResponse;
            }
            final ArrayList<String> lDataList = lOwnedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            final ArrayList<String> lSignatureList = lOwnedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            if (lDataList == null || lSignatureList == null) {
                return IABHELPER_BAD_RESPONSE;
            }
            // The signature at index i belongs to the data at index i. A shorter signature list
            // throws, and queryInventoryAsync reports that as IABHELPER_BAD_RESPONSE.
            for (int i = 0; i < lDataList.size(); i++) {
                final BillingEvent lPurchase = new BillingEvent(ITEM_TYPE_INAPP, lDataList.get(i), lSignatureList.get(i));
                // verify asks the purchase server, so this loop makes one server request per owned
                // purchase on the worker thread.
                if (verify(lPurchase)) {
                    pInventory.addPurchase(lPurchase);
                } else {
                    if (MisaTorLogger.isWarningEnabled()) {
                        MisaTorLogger.warn(TAG, "queryPurchases(...) purchase not verified, not added: sku='" + lPurchase.sku + "'");
                    }
                    lVerificationFailed = true;
                }
            }
            // Example: page one returns a token, so page two is fetched with it; when a page
            // returns no token or an empty one, the loop ends.
            lContinueToken = lOwnedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (lContinueToken != null && lContinueToken.length() > 0);
        return lVerificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(final BillingInventory pInventory) throws Exception {
        // Details are requested only for owned SKUs. With no purchases the service is not called
        // and the result is OK.
        final ArrayList<String> lSkus = new ArrayList<String>(pInventory.getOwnedSkus());
        if (lSkus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        final Bundle lQuery = new Bundle();
        lQuery.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, lSkus);
        final IInAppBillingService lService = this.service;
        if (lService == null) {
            throw new RemoteException("billing service disconnected");
        }
        final Bundle lDetails = lService.getSkuDetails(API_VERSION, this.context.getPackageName(), ITEM_TYPE_INAPP, lQuery);
        final int lResponse = getResponseCode(lDetails);
        if (lResponse != BILLING_RESPONSE_RESULT_OK) {
            return lResponse;
        }
        final ArrayList<String> lDetailsList = lDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
        if (lDetailsList == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        for (final String lJson : lDetailsList) {
            final SkuDetails lSkuDetails = new SkuDetails(ITEM_TYPE_INAPP, lJson);
            // Entries are keyed by the productId inside each details JSON, not by the SKU list
            // that was sent.
            pInventory.addSkuDetails(lSkuDetails.productId, lSkuDetails);
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** Asks the purchase server; a transport or server error counts as not verified. */
    private boolean verify(final BillingEvent pPurchase) {
        try {
            return PurchaseServerClient.verifyPurchase(this.context, this.serverUrl, pPurchase.signedData, pPurchase.signature);
        } catch (IOException e) {
            MisaTorLogger.logError(TAG, "verify(...) KO: " + e, e);
        } catch (RuntimeException e) {
            // RuntimeException is also caught, so an error inside the server client cannot end the
            // calling thread; every failure falls through to false.
            MisaTorLogger.logError(TAG, "verify(...) KO: " + e, e);
        }
        return false;
    }

    /**
     * Starts the billing service's buy screen for pSku with request code 424242; its answer comes
     * back through handleActivityResult. A failure to start it is told to the listener at once.
     */
    public void launchPurchaseFlow(final Activity pActivity, final String pSku, final OnPurchaseFinishedListener pListener) {
        checkSetupDone("launchPurchaseFlow(...)");
        try {
            // The developer payload is an empty string.
            final Bundle lBuyIntentBundle = this.service.getBuyIntent(API_VERSION, this.context.getPackageName(), pSku, ITEM_TYPE_INAPP, "");
            final int lResponse = getResponseCode(lBuyIntentBundle);
            if (lResponse != BILLING_RESPONSE_RESULT_OK) {
                // A refused buy intent is reported synchronously, and the listener is not stored.
                pListener.onPurchaseFinished(new BillingResult(lResponse, "Unable to buy item"), null);
                return;
            }
            final PendingIntent lPendingIntent = lBuyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Listener and SKU are stored before the buy screen starts, because the answer comes
            // later through handleActivityResult.
            this.purchaseListener = pListener;
            this.purchasingSku = pSku;
            // The fill-in intent is empty and all flags are 0; the buy screen's result returns
            // with request code 424242.
            pActivity.startIntentSenderForResult(lPendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            MisaTorLogger.logError(TAG, "launchPurchaseFlow(" + pSku + ") KO: " + e, e);
            // Clearing the listener makes a stray result with 424242 return true without calling
            // anyone.
            this.purchaseListener = null;
            pListener.onPurchaseFinished(new BillingResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            MisaTorLogger.logError(TAG, "launchPurchaseFlow(" + pSku + ") KO: " + e, e);
            this.purchaseListener = null;
            pListener.onPurchaseFinished(new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Handles the buy screen's answer. Returns false when pRequestCode is not the purchase flow's.
     * A purchase is handed to the listener only after the purchase server accepted it.
     */
    public boolean handleActivityResult(final int pRequestCode, final int pResultCode, final Intent pData) {
        // Returning false tells the caller that the result belongs to something else and should be
        // handled there.
        if (pRequestCode != REQUEST_CODE) {
            return false;
        }
        final OnPurchaseFinishedListener lListener = this.purchaseListener;
        // The listener is taken and cleared first, so a second result with this code finds null
        // and is consumed silently.
        this.purchaseListener = null;
        if (lListener == null || this.disposed) {
            return true;
        }
        // Checks run in order: cancel, other result code, null data, the bundle's response code,
        // then parsing. The first that fails decides the result.
        if (pResultCode == Activity.RESULT_CANCELED) {
            lListener.onPurchaseFinished(new BillingResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        if (pResultCode != Activity.RESULT_OK) {
            lListener.onPurchaseFinished(new BillingResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
            return true;
        }
        if (pData == null) {
            lListener.onPurchaseFinished(new BillingResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // Null extras or a missing RESPONSE_CODE count as OK, so the purchase data is parsed next.
        final int lResponse = getResponseCode(pData.getExtras());
        if (lResponse != BILLING_RESPONSE_RESULT_OK) {
            lListener.onPurchaseFinished(new BillingResult(lResponse, "Problem purchasing item."), null);
            return true;
        }
        final BillingEvent lPurchase;
        try {
            // Malformed purchase data makes the BillingEvent constructor throw, and that is
            // reported as IABHELPER_BAD_RESPONSE.
            lPurchase = new BillingEvent(ITEM_TYPE_INAPP, pData.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA), pData.getStringExtra(RESPONSE_INAPP_SIGNATURE));
        } catch (Exception e) {
            MisaTorLogger.logError(TAG, "handleActivityResult(...) KO: " + e, e);
            lListener.onPurchaseFinished(new BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            return true;
        }
        // Verification is a server request, so it runs on its own thread. handleActivityResult
        // returns true before the listener hears the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean lVerified = verify(lPurchase);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The parsed purchase is passed on only when the server accepted it;
                        // otherwise the listener gets null.
                        if (lVerified) {
                            lListener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), lPurchase);
                        } else {
                            lListener.onPurchaseFinished(new BillingResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + BillingHelper.this.purchasingSku), null);
                        }
                    }
                });
            }
        }, "BillingHelper-verify").start();
        return true;
    }

    /** Consumes pPurchase at the billing service so it can be bought again. */
    public void consumeAsync(final BillingEvent pPurchase, final OnConsumeFinishedListener pListener) {
        checkSetupDone("consumeAsync(...)");
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult lResult;
                try {
                    final IInAppBillingService lService = BillingHelper.this.service;
                    // The token is checked before the service, so a purchase whose JSON lacked
                    // both token keys fails with -1007 even while the service is disconnected.
                    if (pPurchase.token == null || pPurchase.token.length() == 0) {
                        lResult = new BillingResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + pPurchase.sku);
                    } else if (lService == null) {
                        lResult = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Billing service disconnected.");
                    } else {
                        // consumePurchase returns the response code directly rather than in a
                        // bundle.
                        final int lResponse = lService.consumePurchase(API_VERSION, BillingHelper.this.context.getPackageName(), pPurchase.token);
                        lResult = new BillingResult(lResponse, lResponse == BILLING_RESPONSE_RESULT_OK
                                ? "Successful consume of sku " + pPurchase.sku : "Error consuming sku " + pPurchase.sku);
                    }
                } catch (RemoteException e) {
                    MisaTorLogger.logError(TAG, "consumeAsync(...) KO: " + e, e);
                    lResult = new BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + pPurchase);
                }
                final BillingResult lFinalResult = lResult;
                post(new Runnable() {
                    @Override
                    public void run() {
                        pListener.onConsumeFinished2(pPurchase, lFinalResult);
                    }
                });
            }
        }, "BillingHelper-consume").start();
    }

    /** Runs pRunnable on the main thread unless the helper was disposed meanwhile. */
    private void post(final Runnable pRunnable) {
        // disposed is checked when the runnable runs on the main thread, not when it is posted, so
        // results from threads still running at dispose are dropped.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!BillingHelper.this.disposed) {
                    pRunnable.run();
                }
            }
        });
    }

    /** The response code of a billing service bundle; a missing code means OK. */
    private static int getResponseCode(final Bundle pBundle) {
        // Example: a null bundle or no code gives 0, an Integer 6 gives 6, a Long 7 gives 7, and
        // any other type gives -1002.
        final Object lCode = pBundle == null ? null : pBundle.get(RESPONSE_CODE);
        if (lCode == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (lCode instanceof Integer) {
            return ((Integer) lCode).intValue();
        } else if (lCode instanceof Long) {
            return (int) ((Long) lCode).longValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }
}
