package ru.melrarix.billing;

/**
 * A failed billing operation, carrying its result.
 */
public final class IabException extends Exception {
	final IabResult result;

	IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	IabException(IabResult result) {
		super(result.message);
		this.result = result;
	}
}
