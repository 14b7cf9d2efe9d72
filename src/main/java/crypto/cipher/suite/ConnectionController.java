/*
 * Holds one certificate and keeps an RSA key built from that certificate's RSA key in step with
 * it. setConnection stores the certificate and then calls refresh, which rebuilds or clears the
 * engine. The certificate list and label are independent properties that refresh never reads.
 */
package crypto.cipher.suite;

import app.array2.StringUtils2;
import app.crypto.digest.RsaKeyProvider;
import app.security.crl.X509CertificateInfo;
import cert.extensions.X509Cert;
import cert.extensions.X509CertList;

public final class ConnectionController
{
	
	private X509Cert session;
	
	private RsaKeyProvider activeHandler;
	
	/**
	 * Starts as an empty list, so getConfig returns null only after setConfig is given null.
	 */
	private X509CertList config = new X509CertList();

	private String label = StringUtils2.Empty;

	public final void setConfig(X509CertList config)
	{
		this.config = config;
	}

	public final String getLabel()
	{
		return this.label;
	}

	public final void setConnection(X509Cert session)
	{
		this.session = session;
		this.refresh();
	}

	public final X509CertList getConfig()
	{
		return this.config;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final void refresh()
	{
		if (this.session == null)
		{
			this.activeHandler = null;
		}
		else
		{
			X509CertificateInfo info = new X509CertificateInfo(this.session.getEncoded());
			// The engine is sized from the key's bit length first, and the exported parameters are
			// loaded into it afterwards.
			this.activeHandler = new RsaKeyProvider(info.getRsaKey().getKeySize());
			this.activeHandler.importParameters(info.getRsaKey().exportParameters(false));
		}
	}

	public final X509Cert getConnection()
	{
		return this.session;
	}

}
