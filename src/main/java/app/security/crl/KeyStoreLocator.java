/*
 * Resolves certificate store folders under one base directory into CertStoreLoader objects.
 */
package app.security.crl;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import psd.error.ArgumentNullException;

public class KeyStoreLocator
{
	private String basePath;
	private CertStoreLoader trustStore;

	public KeyStoreLocator(String baseDir)
	{
		this.basePath = baseDir;
	}

	public CertStoreLoader openStore(String name, boolean autoCreate)
	{
		if (name == null)
		{
			throw new ArgumentNullException("storeName");
		}
		String path = Alignment.combinePath(this.basePath, name);
		// Without autoCreate a missing folder returns null; otherwise a loader is returned whether
		// or not the folder exists.
		if (!autoCreate && !Directory.exists(path))
		{
			return null;
		}
		return new CertStoreLoader(path, true);
	}

	public CertStoreLoader getTrustStore()
	{
		// Built once on first call and the same loader returned afterwards.
		if (this.trustStore == null)
		{
			String trustDir = Alignment.combinePath(this.basePath, "Trust");
			this.trustStore = new CertStoreLoader(trustDir, true);
		}
		return this.trustStore;
	}

}
