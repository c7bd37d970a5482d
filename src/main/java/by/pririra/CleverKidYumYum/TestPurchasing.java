/*
 * Simulates a purchase by waiting 100 ms on an AsyncTask background thread and then passing the
 * given name to the listener.
 */
package by.pririra.CleverKidYumYum;

import android.os.AsyncTask;

public class TestPurchasing {

	public interface TestPurchaseFinishedListener{
		public void PurchaseFinished(final String goodsName);
	}
	
	public static void CreateTestPurchase(final String purchaseName, final TestPurchaseFinishedListener listner)
	{
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				
				try {
					Thread.sleep(100);
					// Runs on the background thread, not the UI thread. An interrupt during the
					// sleep skips the callback.
					if (listner!= null)	listner.PurchaseFinished(purchaseName);	
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				return null;
			}
			
		}.execute(null, null, null);
	}
}
