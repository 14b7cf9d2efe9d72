/*
 * Reports the scheme name NTLM and forwards each server challenge to an NtlmScheme delegate
 * created in the constructor; createDefaultScheme always returns null, so no scheme is built
 * without a challenge.
 */
package app.http.codec;

import app.arrays.Disposable;
import auth.ntlm.NtlmScheme;

final class NtlmAuthProvider implements CharStringHandlerBase {
	private CharStringHandlerBase delegate;

	public NtlmAuthProvider() {
		this.delegate = new NtlmScheme();
	}

	@Override
	public final String getSchemeName() {
		return "NTLM";
	}

	@Override
	public final NamedToken createDefaultScheme(
		SchemeHandlerRegistry httpClient,
		Disposable loginScope)
	{
		return null;
	}

	@Override
	public final NamedToken createScheme(String challenge, SchemeHandlerRegistry httpClient, Disposable loginScope) {
		if (delegate == null)
			return null;
		return delegate.createScheme(challenge, httpClient, loginScope);
	}
}
