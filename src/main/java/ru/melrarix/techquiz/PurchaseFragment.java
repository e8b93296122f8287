/*
 * Hosts the in-app purchase screen and owns the billing helper plus the listeners that drive it.
 * onAttach keeps the activity as both Main and ValueListener, onCreate builds the helper, and
 * onCreateView inflates the layout, shows the waiting panel and starts setup. The setup listener
 * then queries the hint SKUs. setWaiting swaps the main and waiting panels and is called by the
 * purchase and consume listeners, so view must already exist. onDestroy disposes of the helper and
 * clears the ready flag.
 */
package ru.melrarix.techquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import ru.melrarix.billing.BillingHelper;
import ru.melrarix.billing.ConsumeListener;
import ru.melrarix.billing.InventoryListener;
import ru.melrarix.billing.PurchaseListener;
import ru.melrarix.engine.Game;
import ru.melrarix.engine.ToastManager;
import ru.melrarix.engine.ValueListener;

public final class PurchaseFragment extends Fragment {

	BillingHelper billing;
	ValueListener host;
	Main main;
	View view;
	ArrayList items;
	ListView listView;
	PurchaseItemAdapter adapter;

	/**
	 * Set to true by PurchaseSetupListener once setup succeeds, and reset in onDestroy.
	 */
	boolean billingReady = false;
	/**
	 * These product IDs are passed to the inventory query, and the listeners compare purchases
	 * against the same strings.
	 */
	String[] hintSkus = {"tq_hint_0025", "tq_hint_0050", 
			"tq_hint_0100", "tq_hint_0250", "tq_hint_0500"};

	/**
	 * The field initializers pass this before construction finishes. The listener constructors
	 * only store the reference and use it in later callbacks.
	 */
	InventoryListener queryListener = new QueryInventoryFinishedListener(this);
	PurchaseListener purchaseListener = new PurchaseFinishedListener(this);
	ConsumeListener consumeListener = new ConsumeFinishedListener(this);

    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The layout is inflated without a parent and kept in view, so setWaiting can find both
    	// panels later.
    	view = inflater.inflate(R.layout.purchase, null);
    	setWaiting(true);
        // billing was created in onCreate, which runs before onCreateView, so it is set by this
        // point.
        billing.startSetup(new PurchaseSetupListener(this));
    	return view;
	}

	@Override
	public final void onAttach(Activity activity){   
	    super.onAttach(activity);
	    main = (Main)activity;
	    host = (ValueListener)activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    	String KEY = "YOUR_BASE64_PUBLIC_KEY";
    	billing = new BillingHelper(Game.appContext, KEY);
	}
	
	/**
	 * When wait is true, purchaseMain is hidden and purchaseWait is shown. When it is false, the
	 * reverse happens.
	 */
	final void setWaiting (boolean wait) {
		view.findViewById(R.id.purchaseMain).setVisibility(wait ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.purchaseWait).setVisibility(wait ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper sees the result first. The default handling runs only when the helper
		// does not claim the result.
		if (!billing.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onDestroy() {
	   super.onDestroy();
	   billingReady = false;
	   if (billing != null)
		   billing.dispose();
	   // billing is set to null after disposal, so a repeated onDestroy skips dispose.
	   billing = null;
	}

	static boolean isEnabled() {
		return true;
	}

	/**
	 * The message gets the prefix "Error: ", so a consume failure reads "Error: Error while
	 * consuming: ..." in the toast.
	 */
	static void notifyError(String msg) {
		ToastManager.getInstance().show("Notify", "Error: " + msg);
	}

}
