/*
 * create always returns null and ignores every argument; the constructor also ignores the
 * SessionManager it is given.
 */
package app.crypto.hmac;

import app.cert.path.AbstractValue;
import app.cert.path.CertificateWrapper;

/**
 * Handler factory that never produces a certificate.
 */
final class NullSessionFactory3 extends HandlerFactory
{
	NullSessionFactory3(SessionManager scope)
	{
	}

	@Override
	public final CertificateWrapper create(AbstractValue sourceCallback, CertificateWrapper destinationCallback, String headers, AbstractValue streamCallback)
	{
		return null;
	}
}
