package com.misator.engine.managers.billing.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;
import com.misator.engine.managers.billing.iab.BillingInventory;
import com.misator.engine.managers.billing.iab.BillingResult;
import com.misator.standin.GameServerStandIn;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    /** The purchase server URL that MainActivity.setupIab2 gives the helper (sent to the server stand-in). */
    private static final String SERVER_URL = "aHR0cHM6Ly9zZWN1cmUuYmx1ZWhvc3QuY29tL35zb2ZyZXNoZy9pYXBjaGVjay12My9tZWdhZmx1eC1jaGVjay5waHA=";
    /** The first hint pack of GameConfig.HINT_SKUS. */
    private static final String HINT_SKU = "hints_10";

    private BillingStandIn standIn;
    private Activity activity;
    /**
     * A new helper for each test, given the activity that launches purchase flows and the server
     * URL; tearDown disposes it.
     */
    private BillingHelper helper;

    @Before
    public void setUp() {
        GameServerStandIn.start();
        standIn = new BillingStandIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new BillingHelper(activity, SERVER_URL);
    }

    @After
    public void tearDown() {
        helper.dispose();
        GameServerStandIn.stop();
    }

    private void bindStandIn() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BillingHelper.BIND_ACTION).setPackage(BillingHelper.BIND_PACKAGE),
                new ComponentName(BillingHelper.BIND_PACKAGE, "BillingStandIn"), standIn);
    }

    private static <T> T await(final AtomicReference<T> pRef) throws InterruptedException {
        // Polls for up to 10 s of real time, idling the main looper each round so posted callbacks
        // run. On timeout it returns null, and the caller then fails when it dereferences the
        // result.
        final long lEnd = System.currentTimeMillis() + 10000;
        while (pRef.get() == null && System.currentTimeMillis() < lEnd) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return pRef.get();
    }

    /**
     * Tests that need a working helper call this first; it requires setup to succeed and
     * isSetupDone to report true.
     */
    private void setup() throws InterruptedException {
        bindStandIn();
        final AtomicReference<BillingResult> lSetup = new AtomicReference<BillingResult>();
        helper.startSetup(lSetup::set);
        assertTrue(await(lSetup).isSuccess());
        assertTrue(helper.isSetupDone());
    }

    private BillingResult queryInventory(final AtomicReference<BillingInventory> pInventory) throws InterruptedException {
        final AtomicReference<BillingResult> lResult = new AtomicReference<BillingResult>();
        helper.queryInventoryAsync((result, inventory) -> {
            // The inventory is stored before the result because await watches only the result. In
            // the other order, await could return before the inventory is set.
            pInventory.set(inventory);
            lResult.set(result);
        });
        return await(lResult);
    }

    private void launchHintPurchase(final AtomicReference<BillingResult> pResult, final AtomicReference<BillingEvent> pPurchase) {
        helper.launchPurchaseFlow(activity, HINT_SKU, (result, purchase) -> {
            // Same order as in queryInventory: the purchase first, the result last.
            pPurchase.set(purchase);
            pResult.set(result);
        });
    }

    @Test
    public void setupFindsBillingAndAnEmptyInventory() throws Exception {
        setup();
        final AtomicReference<BillingInventory> lInventory = new AtomicReference<BillingInventory>();
        assertTrue(queryInventory(lInventory).isSuccess());
        assertNull(lInventory.get().getPurchase("ad_free"));
        assertNull(lInventory.get().getPurchase(HINT_SKU));
    }

    @Test
    public void setupWithoutBillingServiceFails() throws Exception {
        final AtomicReference<BillingResult> lSetup = new AtomicReference<BillingResult>();
        helper.startSetup(lSetup::set);
        // bindStandIn is not called here, so the bind finds no service.
        assertEquals(BillingHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, await(lSetup).response);
        assertFalse(helper.isSetupDone());
    }

    @Test
    public void hintPurchaseFlowEndsCancelled() throws Exception {
        setup();
        final AtomicReference<BillingResult> lResult = new AtomicReference<BillingResult>();
        final AtomicReference<BillingEvent> lPurchase = new AtomicReference<BillingEvent>();
        launchHintPurchase(lResult, lPurchase);
        // The flow starts an intent sender request with code 424242. A result under any other
        // code, such as 1, is not the helper's, so the helper returns false.
        assertEquals(424242, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertFalse(helper.handleActivityResult(1, Activity.RESULT_CANCELED, null));

        // The buy screen answers cancelled; MainActivity.onActivityResult hands that to the helper.
        assertTrue(helper.handleActivityResult(424242, Activity.RESULT_CANCELED, BillingStandIn.cancelledResult()));
        // PurchaseResultTask tells the player purchase_cancelled for exactly this response.
        assertEquals(-1005, await(lResult).response);
        assertNull(lPurchase.get());
    }

    @Test
    public void ownedHintRefusedByTheServerIsNotInTheInventory() throws Exception {
        standIn.own(HINT_SKU);
        setup();
        final AtomicReference<BillingInventory> lInventory = new AtomicReference<BillingInventory>();
        final BillingResult lResult = queryInventory(lInventory);
        assertEquals(BillingHelper.IABHELPER_VERIFICATION_FAILED, lResult.response);
        assertNull(lInventory.get().getPurchase(HINT_SKU));
        assertTrue(standIn.owns(HINT_SKU));
    }

    @Test
    public void purchaseAnsweredOkIsGrantedOnlyAfterVerification() throws Exception {
        setup();
        final AtomicReference<BillingResult> lResult = new AtomicReference<BillingResult>();
        final AtomicReference<BillingEvent> lPurchase = new AtomicReference<BillingEvent>();
        launchHintPurchase(lResult, lPurchase);
        // Response code 0 with purchase JSON and the signature "forged" makes an OK answer from
        // the buy screen. The callback must still get IABHELPER_VERIFICATION_FAILED and no
        // purchase.
        final Intent lData = new Intent().putExtra(BillingHelper.RESPONSE_CODE, 0)
                .putExtra(BillingHelper.RESPONSE_INAPP_PURCHASE_DATA, "{\"productId\":\"" + HINT_SKU + "\",\"purchaseToken\":\"t\"}")
                .putExtra(BillingHelper.RESPONSE_INAPP_SIGNATURE, "forged");
        helper.handleActivityResult(424242, Activity.RESULT_OK, lData);
        assertEquals(BillingHelper.IABHELPER_VERIFICATION_FAILED, await(lResult).response);
        assertNull(lPurchase.get());
    }

    @Test
    public void consumingAnOwnedPurchaseRemovesIt() throws Exception {
        standIn.own(HINT_SKU);
        setup();
        final String lData = standIn.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList(BillingHelper.RESPONSE_INAPP_PURCHASE_DATA_LIST).get(0);
        final AtomicReference<BillingResult> lResult = new AtomicReference<BillingResult>();
        helper.consumeAsync(new BillingEvent("inapp", lData, "unsigned"), (purchase, result) -> {
            lResult.set(result);
            return true;
        });
        assertTrue(await(lResult).isSuccess());
        assertFalse(standIn.owns(HINT_SKU));
    }
}
