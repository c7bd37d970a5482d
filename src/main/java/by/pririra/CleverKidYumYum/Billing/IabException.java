package by.pririra.CleverKidYumYum.Billing;

/**
 * Thrown by the blocking billing calls; carries the failed result.
 */
public class IabException extends Exception {

	private final IabResult mResult;

	public IabException(int response, String message) {
		super(message);
		// The result keeps the same code and message, so listeners see what was thrown.
		mResult = new IabResult(response, message);
	}

	public IabResult getResult() {
		return mResult;
	}
}
