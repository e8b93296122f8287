package ru.melrarix.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The store's stand-in, registered for the bind intent and given the five packs; a test's own keys. */
public final class TestStore {
	public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public final BillingServiceStandIn service;
	public final KeyPair keys = generate(), otherKeys = generate();

	public TestStore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		service = new BillingServiceStandIn(app);
		String[] skus = {"tq_hint_0025", "tq_hint_0050", "tq_hint_0100", "tq_hint_0250", "tq_hint_0500"};
		for (int i = 0; i < skus.length; i++)
			service.addProduct(skus[i], "Pack " + i, "$" + i + ".99");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), service);
	}

	static KeyPair generate() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	public static String purchase(String sku) {
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":0}";
	}

	public static String sign(String json, PrivateKey key) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(json.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/** Gives the stand-in an owned purchase of sku, signed with the test's key. */
	public void own(String sku) throws Exception {
		service.own(purchase(sku), sign(purchase(sku), keys.getPrivate()));
	}

	/** Makes the stand-in's next buy request paid with a purchase of sku, signed with key. */
	public void pay(String sku, PrivateKey key) throws Exception {
		service.setPaidAnswer(purchase(sku), sign(purchase(sku), key));
	}

	/** Lets the main looper run until condition holds: the helper works on threads of its own. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
