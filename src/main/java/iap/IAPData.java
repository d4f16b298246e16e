/*
 * The serialized record of local purchases. Its one flag is false in fresh data.
 */
package iap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Purchases kept on the device, written by IAPWrapperGdxPay.setDataAndSave.
 */
@Root
public class IAPData {
	@Element public boolean boughtFullVersion;
}
