/*
 * Builds or checks a certificate chain from a certificate toward a trust anchor and records the
 * cause of failure in a reason code. build either walks candidate issuers from the given
 * certificate or, when a chain was passed to the constructor, checks that chain's links. It then
 * looks among the anchors for the issuer of the last link and checks the validity of every
 * certificate involved.
 */
package app.security.crl;

import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation.CertStoreLocator;
import app.x509.extensions.BasicConstraints;

public class PathBuilder
{
	private CertificateCollection candidates = new CertificateCollection();
	private CertificateCollection anchors;
	private CertificateCollection path;
	private int reason;
	private X509CertificateInfo result;

	public PathBuilder()
	{
	}

	public PathBuilder(CertificateCollection source)
	{
		this();
		this.path = new CertificateCollection();
		this.path.addAll(source);
	}

	/**
	 * Issuer name must equal the subject, then cert1's RSA signature is checked with cert2's key.
	 * A non-anchor issuer with getVersion above 2 lacking a CA basic constraints extension sets
	 * reason 1024, but the result still rests only on the signature.
	 */
	private boolean isIssuer(X509CertificateInfo cert1, X509CertificateInfo cert2)
	{
		if (!StringUtils2.equalValue(cert1.getIssuerName(), cert2.getSubjectNode()))
		{
			return false;
		}
		if (cert2.getVersion() > 2)
		{
			if (!isTrustAnchor(cert2))
			{
				X509Extension extension = cert2.getExtensions().getExtension("2.5.29.19");
				if (extension == null || !new BasicConstraints(extension).isCa())
				{
					this.reason = 1024;
				}
			}
		}
		if (!cert1.verifyRsa(cert2.getRsaKey()))
		{
			this.reason = 8;
			return false;
		}
		return true;
	}

	private boolean checkValidity(X509CertificateInfo cert)
    {
		if (!cert.isCurrentlyValid())
		{
			this.reason = 2;
			return false;
		}
		return true;
	}

	private boolean isTrustAnchor(X509CertificateInfo cert)
	{
		return getAnchors().contains(cert);
	}

	private X509CertificateInfo findIssuer(X509CertificateInfo cert)
	{
		if (cert == null)
		{
			this.reason = 65536;
			return null;
		}
		if (isTrustAnchor(cert))
		{
			return cert;
		}
		// Reason is restored before each try so a failed match does not leave its code; a
		// self-signed certificate with no anchor issuer is returned itself with code 32.
		int priorReason = this.reason;
		for (X509CertificateInfo issuer : (Iterable<X509CertificateInfo>) getAnchors())
		{
			this.reason = priorReason;
			if (isIssuer(cert, issuer))
			{
				return issuer;
			}
		}
		if (cert.isSelfSigned())
		{
			this.reason = 32;
			return cert;
		}
		this.reason = 65536;
		return null;
	}

	public int getReason()
	{
		return this.reason;
	}

	public boolean build(X509CertificateInfo cert)
	{
		this.reason = 0;
		if (this.path == null)
		{
			X509CertificateInfo tail = cert;
			X509CertificateInfo prev = tail;
			this.path = new CertificateCollection();
			// Each pass adds the current certificate and takes the first candidate that issued it,
			// stopping at a self-signed one or when no candidate matches; prev then holds the last
			// certificate added, or the start certificate when it is self-signed.
			while (tail != null && !tail.isSelfSigned())
			{
				this.path.add(tail);
				prev = tail;
				tail = null;
				int priorReason = this.reason;
				for (X509CertificateInfo x2: (Iterable<X509CertificateInfo>) this.candidates)
				{
					this.reason = priorReason;
					if (isIssuer(prev, x2))
					{
						tail = x2;
						break;
					}
				}
			}
			this.result = findIssuer(prev);
		}
		else
		{
			int count = this.path.size();
			if (count > 0)
			{
				// A preset chain must be issued in order: cert by its first entry and each entry
				// by the next; only then is the last entry's issuer sought among the anchors.
				if (isIssuer(cert, this.path.getCertificate(0)))
				{
					int n = 1;
					while (n < count && isIssuer(this.path.getCertificate(n - 1), this.path.getCertificate(n)))
					{
						n++;
					}
					if (n == count)
					{
						this.result = findIssuer(this.path.getCertificate(count - 1));
					}
				}
			}
			else
			{
				this.result = findIssuer(cert);
			}
		}
		if (this.path == null || this.reason != 0)
		{
			return false;
		}
		for (X509CertificateInfo x : (Iterable<X509CertificateInfo>) this.path)
		{
			if (!checkValidity(x))
			{
				return false;
			}
		}
		if (!checkValidity(cert))
		{
			// An expiry found on the start certificate here is reported as 1 rather than 2.
			if (this.reason == 2)
			{
				this.reason = 1;
			}
			return false;
		}
		else if (this.result != null && !checkValidity(this.result))
		{
			return false;
		}
		return this.reason == 0;
	}

	public CertificateCollection getAnchors()
	{
		// Loaded from the default anchors on first use; later calls return the same collection, so
		// changes to it persist.
		if (this.anchors == null)
		{
			this.anchors = new CertificateCollection();
			this.anchors.addAll(CertStoreLocator.getDefaultAnchors());
		}
		return this.anchors;
	}

}
