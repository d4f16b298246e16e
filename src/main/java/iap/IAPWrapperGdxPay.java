/*
 * Turns gdx-pay's observer events into one-shot callbacks. install and purchase store the caller's
 * callback in a field and start the PurchaseManager; the observer later takes that field and
 * answers it. Only one install callback and one purchase callback are held at a time, so a new
 * request replaces a pending one. Purchase data lives in an XML file under the platform's external
 * prefix; getData reads it on first use and setDataAndSave rewrites it.
 */
package iap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.io.StringWriter;

import utils.FileUtils;
import utils.IActionResolver;
import utils.IActionResolver.IIAPWrapper.IPurchaseResultCB;

/**
 * Wraps gdx-pay's PurchaseManager: one install, one pending purchase at a time, and the locally
 * stored IAPData.
 */
public class IAPWrapperGdxPay {
	public interface IInstallResultCB {
		void onSuccess();
		void onError();
	}

	private final PurchaseManager pm;
	private final IActionResolver ar;
	private IAPData data;
	private boolean installed = false;
	private IInstallResultCB installCB;
	private IPurchaseResultCB purchaseCB;

	// Each callback is taken (and cleared) before it is answered, so it fires once.
	private final PurchaseObserver observer = new PurchaseObserver() {
		public void handleInstall() {
			// installed is set before the callback runs, so code in the callback sees isInstalled
			// as true.
			installed = true;
			final IInstallResultCB cb = installCB;
			installCB = null;
			if (cb != null) cb.onSuccess();
		}
		// installed stays false, so the next PayGate offer tries to install again.
		public void handleInstallError(Throwable e) {
			final IInstallResultCB cb = installCB;
			installCB = null;
			if (cb != null) cb.onError();
		}
		// Restores are ignored, so restored purchases never reach IAPData here.
		public void handleRestore(Transaction[] transactions) {}
		public void handleRestoreError(Throwable e) {}
		// Any completed transaction answers the pending callback; the transaction's product is not
		// checked.
		public void handlePurchase(Transaction transaction) {
			final IPurchaseResultCB cb = takePurchaseCB();
			if (cb != null) cb.onComplete();
		}
		public void handlePurchaseError(Throwable e) {
			final IPurchaseResultCB cb = takePurchaseCB();
			if (cb != null) cb.onError();
		}
		public void handlePurchaseCanceled() {
			final IPurchaseResultCB cb = takePurchaseCB();
			if (cb != null) cb.onCancel();
		}
	};

	public IAPWrapperGdxPay(PurchaseManager pm, IActionResolver ar) {
		this.pm = pm;
		this.ar = ar;
	}

	private IPurchaseResultCB takePurchaseCB() {
		final IPurchaseResultCB cb = purchaseCB;
		purchaseCB = null;
		return cb;
	}

	private FileHandle getFile() {
		// On desktop the prefix .platformer/ gives .platformer/iap under the user's home.
		return Gdx.files.external(ar.getExternalPrefix() + "iap");
	}

	/**
	 * Read on first use; a missing or unreadable file gives fresh data.
	 */
	public IAPData getData() {
		if (data == null) {
			final FileHandle f = getFile();
			if (f.exists()) {
				try {
					// A read or parse failure is printed, and data stays null, so fresh data is
					// created below.
					data = FileUtils.getSerializer(true).read(IAPData.class, f.readString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (data == null) data = new IAPData();
		}
		return data;
	}

	public void setDataAndSave(IAPData d) {
		// The in-memory data is replaced before writing, so getData returns the new data even if
		// saving fails.
		data = d;
		try {
			final StringWriter w = new StringWriter();
			FileUtils.getSerializer(true).write(d, w);
			// false overwrites the file instead of appending to it.
			getFile().writeString(w.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isInstalled() {
		return installed;
	}

	public void install(IInstallResultCB cb) {
		installCB = cb;
		final PurchaseManagerConfig config = new PurchaseManagerConfig();
		// Registers the one entitlement offer that PayGate buys.
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("unlock_full_game"));
		pm.install(observer, config, true);
	}

	public void purchase(String id, IPurchaseResultCB cb) {
		// Replaces any earlier pending callback, which then never receives an answer.
		purchaseCB = cb;
		pm.purchase(id);
	}

	/**
	 * The store's local price text, or null when the store is not installed or has no price.
	 */
	public String getPrice(String id) {
		// Checks the PurchaseManager's own state, not the installed flag.
		if (!pm.installed()) return null;
		final Information info = pm.getInformation(id);
		return info == null ? null : info.getLocalPricing();
	}
}
