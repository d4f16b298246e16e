/*
 * Offers the full-game in-app purchase: reload builds a header, a price text, a scaled image and
 * "maybe later"/"yes" buttons, and "yes" runs buyFullVersion, which installs the purchase service
 * if needed and then calls purchase. The isBuying flag is set when a purchase starts and cleared
 * by each error, cancel and completion callback; while it is set, both buttons ignore clicks.
 * Success stores boughtFullVersion in the IAP data, saves it and moves to the main menu.
 */
package menu;

import I18n.I18nManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import iap.IAPData;
import iap.IAPWrapperGdxPay;

import utils.IActionResolver;
import utils.Screen;
import utils.TextureLoader;

public class BuyFullScreen extends UIScreen {
	private TextButton btnYes;
	/**
	 * Guards both buttons, and while it is true btnYes shows the waiting text.
	 */
	boolean isBuying = false;
	
	public BuyFullScreen(IActionResolver ar, Background bg) {
		super(ar, bg);
	}
	
	@Override
	protected Screen onBackPressed() {
		return new MainmenuScreen(ar, bg);
	}
	
	@Override
	public void reload() {
		super.reload();
		
		// config
		final float vpHeight = viewport.getWorldHeight();
		final float vpWidth = viewport.getWorldWidth();
		
		// center panel
		Table tblCenter = new Table();
		tblCenter.row();
		Label lblCredits = new Label(I18nManager.getMenu("buyFullHeader"), skin, "header1");
		tblCenter.add(lblCredits).pad(0, 0, 20, 0);
		tblCenter.row();
		Label text1 = new Label(getMoneyText(), skin, "small");
		text1.setWidth(0.6f*vpWidth);
		text1.setWrap(true);
		tblCenter.add(text1).pad(0, 0, 10, 0).width(0.6f*vpWidth);
		
		tblCenter.row();
		
		// image
		Table tblImg = new Table();
		TextureRegion trNubs = new TextureRegion(TextureLoader.load("menu/nubsGateDiamond.png"));
		Image nubs = new Image(trNubs);
		// Rounds down to a whole-number scale that fits half the viewport height; for example, a
		// viewport 720 high and a 100-pixel region give 360/100 = 3.6, so the scale is 3.
		final float scale = (int) Math.floor((0.5f*vpHeight) / trNubs.getRegionHeight());
		nubs.setScale(scale);
		nubs.setOrigin(Align.center);
		tblImg.add(nubs);
		tblCenter.add(tblImg).width(1f*vpWidth).height(0.5f*vpHeight);
		
		window.row();
		window.add(tblCenter).expandY().width(0.6f*vpWidth);
		
		// bottom panel
		Table tblBottom = new Table();
		tblBottom.row().space(0.01f*vpHeight);
		final TextButton btnNo = new TextButton(I18nManager.getMenu("maybeLater"), skin);
		btnNo.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!isBuying)screen = new MainmenuScreen(ar, bg);
			}
		});
		btnYes = new TextButton(I18nManager.getMenu("yes"), skin);
		btnYes.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!isBuying)buyFullVersion();
			}
		});
		tblBottom.add(btnNo).width(0.4f*vpWidth).height(0.13f*vpHeight).align(Align.left);
		tblBottom.add(btnYes).width(0.4f*vpWidth).height(0.13f*vpHeight).align(Align.right).fillX().expandX();
		
		window.row();
		window.add(tblBottom).expandX().fillX().pad(0.02f*vpHeight, 0.02f*vpWidth, 0.02f*vpHeight, 0.02f*vpWidth);
		
		bg.setCameraPosition(20, 30);
	}
	
	private void buyFullVersion() {
		isBuying = true;
		btnYes.setText(I18nManager.getMenu("btnWaiting"));
		
		// Read once here and passed to purchase, which sets boughtFullVersion on this object and
		// saves it.
		final IAPData data = ar.getIAP().getData();
		// When the service is not installed, purchase runs only from the install success callback;
		// an install error shows the failure dialog and re-enables the buttons.
		if(!ar.getIAP().isInstalled()) {
			ar.getIAP().install(new IAPWrapperGdxPay.IInstallResultCB() {
				public void onSuccess() {purchase(data);}
				public void onError() {
					ar.openInformationDialog(I18nManager.getMenu("purchaseFailedHeader"), I18nManager.getMenu("purchaseFailedMessage"), I18nManager.getMenu("ok"));
					isBuying = false;
					btnYes.setText(I18nManager.getMenu("yes"));
				}
			});
		}
		else purchase(data);
	}
	
	private void purchase(final IAPData data) {
		ar.getIAP().purchase("unlock_full_game", new IActionResolver.IIAPWrapper.IPurchaseResultCB() {
			public void onError() {
				ar.openInformationDialog(I18nManager.getMenu("purchaseFailedHeader"), I18nManager.getMenu("purchaseFailedMessage"), I18nManager.getMenu("ok"));
				isBuying = false;
				btnYes.setText(I18nManager.getMenu("yes"));
			}
			public void onComplete() {
				data.boughtFullVersion = true;
				ar.getIAP().setDataAndSave(data);
				
				ar.openInformationDialog(I18nManager.getMenu("purchaseSuccessHeader"), I18nManager.getMenu("purchaseSuccessMessage"), I18nManager.getMenu("ok"));
				isBuying = false;
				btnYes.setText(I18nManager.getMenu("yes"));
				
				screen = new MainmenuScreen(ar, bg);
			}
			// Cancel restores the button without a dialog, unlike onError.
			public void onCancel() {
				isBuying = false;
				btnYes.setText(I18nManager.getMenu("yes"));
			}
		});
	}
	
	/**
	 * Fills the "%money" placeholder of the localized text with the store price, or drops the
	 * placeholder when there is no IAP wrapper or no price. Example: a price " $1.99 " is trimmed
	 * and stripped of dollar signs to "1.99", so the text reads "for 1.99" in its place.
	 */
	private String getMoneyText() {
		final IAPWrapperGdxPay iap = ar.getIAP();
		final String t = I18nManager.getMenu("buyFullText");
		final String text;
		
		if(t.contains("%money")) {
			if(iap != null) {
				String price = iap.getPrice("unlock_full_game");
				if(price != null) {
					price = price.trim().replaceAll("\\$", "");
					text = t.replaceAll("%money", "for "+price.trim());
				}
				else text = t.replace("%money", "");
			}
			else text = t.replace("%money", "");
		}
		else text = t;
		
		return text;
	}
}
