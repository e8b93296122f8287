/*
 * Runs BillingHelper against TestStore under Robolectric: each test gets a new store with two
 * fresh key pairs, and the helper trusts only the first, so anything signed with otherKeys counts
 * as forged. The tests cover a refused bind, an inventory with a forged purchase and an unknown
 * id, the three answers of a purchase flow, and a consumption done twice.
 */
package ru.melrarix.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The billing helper's paths against the store's stand-in, with a key pair of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
	TestStore store;
	BillingHelper helper;
	IabResult setup, result;
	Purchase bought;

	@Before
	public void setUp() throws Exception {
		store = new TestStore();
		helper = new BillingHelper(RuntimeEnvironment.getApplication(), store.publicKey());
	}

	void startSetup() throws Exception {
		helper.startSetup(r -> setup = r);
		// startSetup returns before binding completes; await idles the main looper until the
		// connection callback has set setup.
		TestStore.await(() -> setup != null);
		assertTrue(setup.isSuccess());
	}

	@Test
	public void setupFailsWhenTheServiceCannotBeBound() {
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(TestStore.ACTION);
		helper.startSetup(r -> setup = r);
		// bindService returned false, so the listener ran before startSetup returned and no
		// waiting is needed.
		assertEquals(BillingHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, setup.code);
	}

	@Test
	public void inventoryHoldsDetailsAndTheCheckedPurchases() throws Exception {
		store.own("tq_hint_0050");
		String forged = TestStore.purchase("tq_hint_0100");
		// Signed with the other key, so verify fails and the purchase must be missing from the
		// inventory.
		store.service.own(forged, TestStore.sign(forged, store.otherKeys.getPrivate()));
		startSetup();
		Inventory inventory = helper.queryInventory(true, Arrays.asList("tq_hint_0250", "tq_hint_9999"));
		assertNotNull(inventory.getPurchase("tq_hint_0050"));
		assertNull(inventory.getPurchase("tq_hint_0100"));
		// tq_hint_0250 is pack 3, priced "$3.99"; tq_hint_0050 is pack 1, described "Pack 1".
		assertEquals("$3.99", inventory.getSkuDetails("tq_hint_0250").getPrice());
		assertEquals("Pack 1", inventory.getSkuDetails("tq_hint_0050").getDescription());
		assertNull(inventory.getSkuDetails("tq_hint_9999"));
		// tq_hint_0100 was neither a checked purchase nor in moreSkus, so its details were never
		// asked for.
		assertNull(inventory.getSkuDetails("tq_hint_0100"));
	}

	@Test
	public void purchaseAnswersUnpaidPaidAndForged() throws Exception {
		startSetup();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PurchaseListener listener = (r, p) -> { result = r; bought = p; };

		helper.launchPurchaseFlow(activity, "tq_hint_0050", listener, "");
		int code = shadowOf(activity).getLastIntentSenderRequest().requestCode;
		// Another request code is left to the caller and leaves the waiting listener in place.
		assertFalse(helper.handleActivityResult(code + 1, Activity.RESULT_OK, null));
		// With no pay set, the answer takes the cancel path: -1005 and no purchase.
		assertTrue(helper.handleActivityResult(code, store.service.answerCode(), store.service.answerData()));
		assertEquals(BillingHelper.IABHELPER_USER_CANCELLED, result.code);
		assertNull(bought);

		store.pay("tq_hint_0100", store.keys.getPrivate());
		helper.launchPurchaseFlow(activity, "tq_hint_0100", listener, "");
		// The same request code serves every flow, as launchPurchaseFlow always starts with
		// PURCHASE_REQUEST_CODE.
		helper.handleActivityResult(code, store.service.answerCode(), store.service.answerData());
		assertTrue(result.isSuccess());
		assertEquals("tq_hint_0100", bought.getSku());

		store.pay("tq_hint_0250", store.otherKeys.getPrivate());
		helper.launchPurchaseFlow(activity, "tq_hint_0250", listener, "");
		helper.handleActivityResult(code, store.service.answerCode(), store.service.answerData());
		assertEquals(BillingHelper.IABHELPER_VERIFICATION_FAILED, result.code);
		assertNull(bought);
	}

	@Test
	public void consumptionRemovesAnOwnedPurchaseAndFailsOtherwise() throws Exception {
		store.own("tq_hint_0050");
		startSetup();
		Purchase purchase = helper.queryInventory(false, null).getPurchase("tq_hint_0050");
		List<IabResult> results = new ArrayList<IabResult>();
		ConsumeListener listener = (p, r) -> results.add(r);
		helper.consumeAsync(purchase, listener);
		TestStore.await(() -> results.size() == 1);
		assertTrue(results.get(0).isSuccess());
		assertNull(helper.queryInventory(false, null).getPurchase("tq_hint_0050"));

		// The same Purchase again: its token is still set, so the call reaches the store, which
		// answers 8, item not owned.
		helper.consumeAsync(purchase, listener);
		TestStore.await(() -> results.size() == 2);
		assertEquals(BillingHelper.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, results.get(1).code);
	}
}
