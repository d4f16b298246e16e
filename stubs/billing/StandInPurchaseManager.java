// Stand-in for the store's billing service: the desktop build has no store, so this answers
// gdx-pay's PurchaseManager calls locally. It installs at once, knows no prices and refuses every
// purchase unless a test marked the purchases as paid.
package billing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Date;

public class StandInPurchaseManager implements PurchaseManager {
	private static boolean paid = false;

	private PurchaseObserver observer;
	private PurchaseManagerConfig config;

	/**
	 * Only tests call this: true lets every purchase succeed.
	 */
	public static void markPaid(boolean p) {
		paid = p;
	}

	@Override
	public String storeName() {
		return "StandIn";
	}

	@Override
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		// autoFetchInformation is ignored here, whereas gdx-pay's store managers fetch information
		// for the configured offers on install when it is true.
		this.observer = observer;
		this.config = config;
		observer.handleInstall();
	}

	@Override
	public boolean installed() {
		return observer != null;
	}

	@Override
	public void dispose() {
		observer = null;
		config = null;
	}

	@Override
	public Information getInformation(String identifier) {
		return Information.UNAVAILABLE;
	}

	@Override
	public void purchase(final String identifier) {
		// Like a store, it answers later: on the next frame.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (paid) observer.handlePurchase(transaction(identifier));
				else observer.handlePurchaseError(new GdxPayException("No store to buy " + identifier + " from"));
			}
		});
	}

	/**
	 * When paid, every configured offer counts as bought; otherwise nothing is restored.
	 */
	@Override
	public void purchaseRestore() {
		final int n = paid ? config.getOfferCount() : 0;
		final Transaction[] ts = new Transaction[n];
		for (int i = 0; i < n; i++) ts[i] = transaction(config.getOffer(i).getIdentifier());
		observer.handleRestore(ts);
	}

	private Transaction transaction(String identifier) {
		final Transaction t = new Transaction();
		t.setIdentifier(identifier);
		t.setStoreName(storeName());
		t.setPurchaseTime(new Date());
		return t;
	}
}
