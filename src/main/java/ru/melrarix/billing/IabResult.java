package ru.melrarix.billing;

/**
 * Represents the result of an in-app billing operation: a response code and a
 * message. Whether a result is a success or a failure can be checked with
 * isSuccess() and isFailure().
 */
public final class IabResult {
	int code;
	String message;

	public IabResult(int code, String message) {
		this.code = code;
		// A null or blank message is replaced by the code's description. Otherwise the description
		// is appended in parentheses after the message.
		if (message == null || message.trim().length() == 0)
			this.message = BillingHelper.getResponseDesc(code);
		else
			this.message = message + " (response: "
					+ BillingHelper.getResponseDesc(code) + ")";
	}

	public boolean isSuccess() {
		// Only code 0 counts as success.
		return code == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message;
	}
}
