/*
 * Hands out the credentials to use for a URI and an authentication scheme. Requests and schemes
 * take it in their Disposable credentials slot.
 */
package app.http.codec;

import app.array2.Uri2;
import app.arrays.Disposable;

public interface CredentialProvider extends Disposable {
	Credentials getCredentials(Uri2 uri, String authType);

	/** The credentials for uri and authType, as getCredentials. */
	default Credentials createCredentials(Uri2 uri, String authType) {
		return getCredentials(uri, authType);
	}
}
