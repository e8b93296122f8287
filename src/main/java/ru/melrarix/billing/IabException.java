package ru.melrarix.billing;

/**
 * A failed billing operation, carrying its result.
 */
public final class IabException extends Exception {
	final IabResult result;

	IabException(int response, String message) {
		super(message);
		this.result = new IabResult(response, message);
	}
}
