/*
 * Opens the purchase screen through Main and PurchaseFragment and runs purchases against
 * TestStore's billing service. Tests wait with TestStore.await because setup, listing and
 * consuming finish later. useTestKey builds a new BillingHelper with the store's public key, so
 * purchases the store signs with its private key pass. buy feeds the store's answer back through
 * onActivityResult, as if the buy flow had returned. Hints start at 15 and grow by 50 for
 * tq_hint_0050 and by 100 for tq_hint_0100.
 */
package ru.melrarix.techquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.melrarix.billing.BillingHelper;
import ru.melrarix.billing.SkuDetails;
import ru.melrarix.billing.TestStore;
import ru.melrarix.engine.Game;
import ru.melrarix.engine.Group;
import ru.melrarix.engine.HintManager;
import ru.melrarix.engine.Member;

/** Job 10: the purchase screen through the real Main and PurchaseFragment, and the store's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	TestStore store;
	Main main;
	PurchaseFragment screen;

	@Before
	public void setUp() throws Exception {
		AppRun.freshProcess();
		store = new TestStore();
		main = AppRun.start();
	}

	ListView list() {
		return (ListView) main.findViewById(R.id.purchaseMain);
	}

	boolean listShown() {
		// The list counts as shown only once it exists, is visible and has an adapter.
		return list() != null && list().getVisibility() == View.VISIBLE && list().getAdapter() != null;
	}

	/** Opens the purchase screen and waits for its list. */
	void openScreen() throws Exception {
		AppRun.click(main, R.id.buttonAdd);
		screen = main.purchaseFragment;
		TestStore.await(this::listShown);
	}

	/** The screen's helper, made anew with the test's public key in place of the app's placeholder. */
	void useTestKey() throws Exception {
		screen.billing.dispose();
		screen.billing = new BillingHelper(main, store.publicKey());
		// Clearing the adapter first makes the wait below pass only after the new helper's setup
		// has filled the list again.
		screen.adapter = null;
		screen.billing.startSetup(new PurchaseSetupListener(screen));
		TestStore.await(() -> screen.adapter != null && listShown());
	}

	void buy(int position) {
		AppRun.clickItem(main, R.id.purchaseMain, position);
		assertEquals(View.VISIBLE, main.findViewById(R.id.purchaseWait).getVisibility());
		// The request code is taken from the last intent sender request, so the answer comes back
		// with the code Main sent.
		int code = shadowOf(main).getLastIntentSenderRequest().requestCode;
		main.onActivityResult(code, store.service.answerCode(), store.service.answerData());
	}

	@Test
	public void screenListsThePacksAndAnUnpaidAnswerNotifies() throws Exception {
		openScreen();
		assertEquals(2, Game.currentLevel);
		assertEquals(5, list().getCount());
		View first = list().getChildAt(0);
		assertEquals("Pack 0", ((TextView) first.findViewById(R.id.skuDesc)).getText().toString());
		assertEquals("$0.99", ((TextView) first.findViewById(R.id.skuPrice)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.purchaseWait).getVisibility());

		buy(1);
		// No paid answer was set, so the store answers canceled: a Notify toast, the list shown
		// again, and hints unchanged.
		assertTrue(ShadowToast.showedCustomToast("Notify", R.id.popupHeader));
		assertTrue(listShown());
		assertEquals(15, HintManager.getInstance().getHints());
	}

	@Test
	public void setupFailureNotifies() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(TestStore.ACTION);
		AppRun.click(main, R.id.buttonAdd);
		assertTrue(ShadowToast.showedCustomToast("Notify", R.id.popupHeader));
		// With the bind action unbindable, setup fails, a toast notifies, and billingReady stays
		// false.
		assertFalse(main.purchaseFragment.billingReady);
	}

	@Test
	public void aBoughtPackIsConsumedAndGrantsItsHints() throws Exception {
		openScreen();
		useTestKey();
		store.pay("tq_hint_0050", store.keys.getPrivate());
		buy(1);
		// 15 + 50 from tq_hint_0050 gives 65 once the purchase is consumed.
		TestStore.await(() -> HintManager.getInstance().getHints() == 65);
		assertEquals("Hints: 65", AppRun.text(main, R.id.hintsText));
	}

	@Test
	public void anOwnedPackIsConsumedWhenTheInventoryIsQueried() throws Exception {
		store.own("tq_hint_0100");
		openScreen();
		// The app's placeholder key refuses the purchase; the test's key passes it.
		assertEquals(15, HintManager.getInstance().getHints());
		useTestKey();
		// The owned tq_hint_0100 is consumed during the inventory query only after the key swap,
		// giving 15 + 100 = 115.
		TestStore.await(() -> HintManager.getInstance().getHints() == 115);
		assertEquals("Hints: 115", AppRun.text(main, R.id.hintsText));
	}

	@Test
	public void theNoAdsPackRemovesTheBannerAndIsHiddenOnceOwned() throws Exception {
		openScreen();
		useTestKey();
		store.pay("tq_hint_0025", store.keys.getPrivate());
		buy(0);
		// Buying tq_hint_0025 sets the dirty flag. Reloading the list then leaves 4 of the 5
		// packs, without that one, and the quiz banner has no ad view.
		assertTrue(Game.gameState.dirty);
		useTestKey();
		assertEquals(4, list().getCount());
		for (int i = 0; i < 4; i++)
			assertFalse(((SkuDetails) list().getAdapter().getItem(i)).getProductId().equals("tq_hint_0025"));

		AppRun.click(main, R.id.buttonBack);
		Group group = (Group) Game.gameState.categories.get(0).groups.get(0);
		AppRun.open(main, 0, ((Member) group.members.get(0)).name);
		assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.amalkerView)).getChildCount());
	}
}
