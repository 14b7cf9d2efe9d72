/*
 * Picks the private key that goes with a client certificate when the server asks for one. It gets
 * the certificate and the target host; null means no key is available for it.
 */
package crypto.cipher.suite;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.AsymmetricKey;
import cert.extensions.X509Cert;
import image.png.util.KeyedItem;

public abstract class FixedSizeException extends KeyedItem {

	public abstract AsymmetricKey lookup(X509Cert certificate, String targetHost);

}
