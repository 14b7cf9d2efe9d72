/*
 * An ordered list of X.509 certificates: the certificates of a store folder, of a PKCS#12 file, or
 * a certification path from the end certificate towards its anchor. getCertificate and
 * addCertificate are the indexed read and the append under the names the store and path code use.
 */
package app.security.crl;

import java.util.ArrayList;

public class CertificateCollection extends ArrayList<X509CertificateInfo>
{
	public CertificateCollection()
	{
	}

	public X509CertificateInfo getCertificate(int index)
	{
		return get(index);
	}

	public void addCertificate(X509CertificateInfo certificate)
	{
		add(certificate);
	}

	/**
	 * Copies every certificate, in list order, into array starting at index.
	 */
	public void copyToRange(X509CertificateInfo[] array, int index)
	{
		for (int i = 0; i < size(); i++)
		{
			array[index + i] = get(i);
		}
	}
}
