/*
 * resolve always returns null and ignores every argument; the constructor also ignores the
 * SessionManager it is given.
 */
package app.crypto.hmac;

import core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue;
import app.cert.path.CertificateWrapper;

/**
 * Handler factory that never produces a certificate.
 */
final class NullSessionFactory3 extends ValueNode
{
	NullSessionFactory3(SessionManager scope)
	{
	}

	@Override
	public final CertificateWrapper resolve(AbstractValue sourceCallback, CertificateWrapper destinationCallback, String headers, AbstractValue streamCallback)
	{
		return null;
	}
}
