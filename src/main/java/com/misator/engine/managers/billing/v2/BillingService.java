package com.misator.engine.managers.billing.v2;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.managers.billing.v2.model.Purchase;
import com.misator.engine.market.CodecUtils;
import com.misator.engine.market.EngineUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs billing commands off the main thread and is also the connection callback for the bind to
 * the Market billing service. All request state is static, so it is shared by every instance.
 */
public class BillingService extends Service implements ServiceConnection {
    static final String TAG = BillingService.class.getSimpleName();
    /** All the requests to process */
    static LinkedList pendingRequests;
    /** All the already executed requests */
    static HashMap requestsById;
    /**
     * Is there some pending requests
     */
    static AtomicBoolean requestsPending;
    /** The interface to the Android Market Billing Service */
    static com.b.a.a.d service;

    static String packageName;

    /*
     * static Initializer block
     */
    static {
        pendingRequests = new LinkedList();
        requestsById = new HashMap();
        requestsPending = new AtomicBoolean(false);
    }

    /**
     * Drops the reference to the Market billing service interface.
     */
    static void resetService() {
        service = null;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent pIntent, final int pFlags, final int pStartId) {
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(TAG, "onStartCommand(..., pStartId=" + pStartId + ")");
        }

        // stopSelfResult stops the service only if pStartId is the most recent start id. Otherwise
        // the service keeps running for the later commands.
        if (pIntent == null) {
            if (MisaTorLogger.isWarningEnabled()) {
                MisaTorLogger.warn(TAG, "handleCommand(...) pIntent is null.");
            }

            // Lets stop this service if there is no intent set
            final boolean lStopped = stopSelfResult(pStartId);

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "handleCommand() stopping service with startId='"
                        + pStartId + "' -> service " + (lStopped ? "will" : "WON'T") + " stop.");
            }
        } else {
            // runs the command task in its own async thread
            new CommandTask(this, pIntent, pStartId).execute();
        }

        // START_NOT_STICKY: if the process is killed, the service is not recreated unless start
        // intents are still pending.
        return START_NOT_STICKY;
    }

    /**
     * This is called when we are connected to the MarketBillingService. It stores
     * the billing service interface and then calls {@link BillingService#runPendingRequests()}.
     *
     * @param pName The component name of the service that has been connected.
     * @param pBinder The binder of the connected service.
     */
    public void onServiceConnected(final ComponentName pName, final IBinder pBinder) {
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(TAG, "onServiceConnected(...) Billing service connected");
        }

        // The interface must be stored before the requests run, since they go through the static
        // service field.
        service = com.b.a.a.e.a(pBinder);
        runPendingRequests();
    }

    /**
     * This is called when we are disconnected from the MarketBillingService.
     */
    public void onServiceDisconnected(final ComponentName pName) {
        if (MisaTorLogger.isWarningEnabled()) {
            MisaTorLogger.warn(TAG, "onServiceDisconnected(...) Billing service disconnected");
        }

        // Cleared so no request is sent through a binder that is no longer connected.
        service = null;
    }

    /**
     * Binds to the MarketBillingService and returns true if the bind
     * succeeded.
     *
     * @return true if the bind succeeded; false otherwise
     */
    final boolean bindToMarketBillingService() {
        boolean lSuccess = false;
        try {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "bindToMarketBillingService() binding to Market billing service");
            }

            // The bind action is stored encoded and decoded only at run time.
            final Intent lBindIntent = new Intent(CodecUtils.decode("Y29tLmFuZHJvaWQudmVuZGluZy5iaWxsaW5nLk1hcmtldEJpbGxpbmdTZXJ2aWNlLkJJTkQ="));
            // A true result only means the bind started. The interface becomes available later, in
            // onServiceConnected, and BIND_AUTO_CREATE starts the target service if needed.
            if (bindService(lBindIntent, this, Context.BIND_AUTO_CREATE)) {
                lSuccess = true;
            } else {
                MisaTorLogger.error(TAG, "bindToMarketBillingService() KO: Could not bind to service.");
            }
        } catch (SecurityException e) {
            MisaTorLogger.logError(TAG, "bindToMarketBillingService() KO: Security exception: " + e, e);
        } catch (Exception e) {
            MisaTorLogger.logError(TAG, "bindToMarketBillingService() KO: " + e, e);
        }

        return lSuccess;
    }

    /**
     * Confirms receipt of purchase state changes.
     *
     * @param pStartId      the ID of the service request to run
     * @param pNotifyIds    an array of notification IDs of purchase state changes
     * @return true if successful, false otherwise
     */
    final boolean confirmNotifications(final int pStartId, final String[] pNotifyIds) {
        final ConfirmNotificationsTask task = new ConfirmNotificationsTask(this, pStartId, pNotifyIds);
        return task.run();
    }

    static boolean getPurchaseInformation(final BillingService pService, final int pStartId, final String[] pNotifyIds) {
        return new PurchaseInformationTask(pService, pStartId, pNotifyIds).run();
    }

    /**
     * Verifies the signed purchase data, hands every purchase to the handler and
     * confirms the notifications of the purchases that carry a notification id.
     */
    static void purchaseStateChanged(final BillingService pService, final int pStartId,
                                     final String pSignedData, final String pSignature) {
        final List<Purchase> lPurchases = PurchaseVerifier.verifyPurchase(pService.getApplicationContext(), packageName,
                pSignedData, pSignature);
        // A null list means verification failed, so nothing is handled or confirmed. A purchase
        // without a notification id is still handled but cannot be confirmed.
        if (lPurchases != null) {
            final List<String> lNotifyIds = new ArrayList<String>();
            for (final Purchase lPurchase : lPurchases) {
                if (!TextUtils.isEmpty(lPurchase.getNotificationId())) {
                    lNotifyIds.add(lPurchase.getNotificationId());
                } else if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "purchaseStateChanged(...) no notificationId for purchase=" + lPurchase);
                }
                PurchaseHandler.handlePurchase(pService, lPurchase);
            }

            // CONFIRM_NOTIFICATIONS is sent only when at least one id was collected.
            if (!lNotifyIds.isEmpty()) {
                final String[] lNotifyIdsArray = lNotifyIds.toArray(new String[lNotifyIds.size()]);
                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG,
                            "purchaseStateChanged(...) sending CONFIRM_NOTIFICATIONS for notify_ids=" + lNotifyIds);
                }
                pService.confirmNotifications(pStartId, lNotifyIdsArray);
            }
        }

        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(TAG, "purchaseStateChanged(...) lPurchases='"
                    + (lPurchases == null ? "null" : lPurchases) + "'");
        }
    }

    /**
     * Logs the asynchronous response code of a request and forgets the request.
     */
    static void checkResponseCode(final long pRequestId, final ResponseCode pResponseCode) {
        // requestsById is keyed by Long, so pRequestId is boxed for the lookup. An unknown id just
        // skips the logging.
        final BillingRequest lRequest = (BillingRequest) requestsById.get(pRequestId);
        if (lRequest != null) {
            final String lMessage = "checkResponseCode(...) Request " + lRequest.toString()
                    + " received asynchronous ResponseCode." + pResponseCode;
            if (ResponseCode.RESULT_OK.equals(pResponseCode)) {
                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, lMessage);
                }
            } else {
                MisaTorLogger.error(TAG, lMessage);
            }
        }

        // The entry is removed whatever the response code, including RESULT_OK.
        requestsById.remove(Long.valueOf(pRequestId));
    }

    /**
     * Runs the pending requests when a network is available, otherwise
     * flags them as still pending.
     */
    final void runPendingRequests() {
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(TAG, "-> runPendingRequests()");
        }

        // Is there a network available for the pending requests ?
        if (!EngineUtils.isNetworkAvailable(getApplicationContext())) {
            if (MisaTorLogger.isWarningEnabled()) {
                MisaTorLogger.warn(TAG, "<- runPendingRequests() no network available, requests still pending.");
            }

            // sets the flag to denote we have requests pending
            requestsPending.set(true);
        } else {
            // runs the pending requests task in its own async thread
            new PendingRequestsTask(this).execute();
        }
    }

    public static boolean hasPendingRequests() {
        return requestsPending.get();
    }
}
