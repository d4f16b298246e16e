/*
 * Places a static gate that has a blocking fixture only while locked, and runs the full-version
 * purchase when a BuyIAPSO script object acts on it. actOn installs the store if needed and then
 * buys. The shared callback records the outcome on the offer and, on success, saves the purchase
 * and sets unlocked. The next update then removes the fixture, and drawing stops once unlocked is
 * set. The script waits on a hook that checks purchaseAnswered.
 */
package entities;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

import iap.IAPData;
import iap.IAPWrapperGdxPay;

import org.simpleframework.xml.Attribute;

import script.IScriptable;
import script.ScriptManager;
import script.ScriptObject;
import script.objects.BuyIAPSO;

import utils.Box2DUtils;
import utils.DrawUtils;
import utils.FC;
import utils.IActionResolver;
import utils.MySpriteBatch;
import utils.TextureLoader;

/**
 * A solid 1 x 4 m gate that blocks the way until the full version is bought. A buyIAP script
 * object runs the purchase.
 */
public class PayGate extends MyEntity<PayGate.PayGateData> implements IScriptable {

	/**
	 * Read from the map. The annotated fields mirror the constructor for Simple XML.
	 */
	public static class PayGateData extends MyEntityData {
		@Attribute
		private final float x, y;
		// Not named id, which would hide MyEntityData.id.
		@Attribute(name = "id")
		private final long xmlId;

		public PayGateData(@Attribute(name = "x") float x, @Attribute(name = "y") float y, @Attribute(name = "id") long id) {
			super(new Vector2(x, y), id);
			this.x = x;
			this.y = y;
			this.xmlId = id;
		}
	}

	/**
	 * The same id that IAPWrapperGdxPay.install registers as its only offer.
	 */
	private static final String PRODUCT = "unlock_full_game";

	private final IActionResolver ar;
	// Null once the gate is open.
	private Fixture fixture = null;
	private boolean unlocked;
	private boolean purchaseAnswered = false;

	public PayGate(PayGateData d, IActionResolver ar, boolean unlocked) {
		super(d, null);
		this.ar = ar;
		this.unlocked = unlocked;
		if (!unlocked)
			fixture = Box2DUtils.createBoxFixture(body, 1f, 4f, new Vector2(), 0f, 0f, FC.Solid, FC.values(), false, this);
		setRepresentation(new PayGateRepresentation());
	}

	@Override
	protected Body createBody(Vector2 position) {
		return Box2DUtils.createBody(position, BodyDef.BodyType.StaticBody, 0f, true);
	}

	@Override
	public void update(float dTime) {
		super.update(dTime);
		// The purchase may answer at any time; the fixture goes here, outside the world step.
		if (unlocked && fixture != null) {
			body.destroyFixture(fixture);
			fixture = null;
		}
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	/**
	 * Runs the purchase like BuyFullScreen and holds the script until the store answers. The
	 * outcome goes to BuyIAPSO.bought for the conditionals that follow.
	 */
	@Override
	public ScriptManager.IPauseScriptHook actOn(ScriptObject so) {
		// Returns null for any other script object and starts nothing.
		if (!(so instanceof BuyIAPSO))
			return null;

		final BuyIAPSO offer = (BuyIAPSO) so;
		final IAPWrapperGdxPay iap = ar.getIAP();
		// The wrapper's cached IAPData. onComplete sets the flag on this object and saves it.
		final IAPData data = iap.getData();
		// Reset so that a repeated offer waits for its own answer, not an earlier one.
		purchaseAnswered = false;

		final IActionResolver.IIAPWrapper.IPurchaseResultCB cb = new IActionResolver.IIAPWrapper.IPurchaseResultCB() {
			public void onComplete() {
				data.boughtFullVersion = true;
				iap.setDataAndSave(data);
				offer.bought = true;
				unlocked = true;
				purchaseAnswered = true;
			}

			public void onCancel() {
				offer.bought = false;
				purchaseAnswered = true;
			}

			public void onError() {
				offer.bought = false;
				purchaseAnswered = true;
			}
		};

		// When the store is not installed yet, the purchase starts from the install callback. An
		// install error is passed on as a purchase error, so the script still gets an answer.
		if (!iap.isInstalled()) {
			iap.install(new IAPWrapperGdxPay.IInstallResultCB() {
				public void onSuccess() {
					iap.purchase(PRODUCT, cb);
				}

				public void onError() {
					cb.onError();
				}
			});
		} else
			iap.purchase(PRODUCT, cb);

		return new ScriptManager.IPauseScriptHook() {
			@Override
			public boolean canContinue() {
				// True once any one of the three callbacks has run.
				return purchaseAnswered;
			}
		};
	}

	private class PayGateRepresentation extends MyEntity.Representation {
		private final TextureRegion region = TextureLoader.loadPacked("entities", "payGate");

		@Override
		public void draw(MySpriteBatch sb, Camera c) {
			// Hidden as soon as unlocked is set, which can be up to a frame before update destroys
			// the fixture.
			if (!unlocked)
				DrawUtils.draw(sb, region, getPP(d.position.x, -region.getRegionWidth() / 2f), getPP(d.position.y, -region.getRegionHeight() / 2f));
		}
	}
}
