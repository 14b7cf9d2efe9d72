/*
 * Second certificate check of a connection: it gets the whole chain the peer sent and answers with
 * a SuiteMatch, or null when it has no opinion about that chain.
 */
package crypto.cipher.suite;

import app.security.crl.CertificateCollection;
import image.png.util.KeyedItem;

public abstract class CharStringHandlerBase extends KeyedItem {

	public abstract SuiteMatch resolve(CertificateCollection chain);

}
