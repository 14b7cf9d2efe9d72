/*
 * A keyed abstract base whose subclasses produce an X509Cert from two certificate lists, a current
 * certificate and a context string.
 */
package crypto.cipher.suite;

import cert.extensions.X509Cert;
import cert.extensions.X509CertList;
import image.png.util.KeyedItem;

public abstract class SessionFactory extends KeyedItem {

	public abstract X509Cert openSession(X509CertList session, X509Cert activeRequest, String context,
			X509CertList defaultConfig);

}
