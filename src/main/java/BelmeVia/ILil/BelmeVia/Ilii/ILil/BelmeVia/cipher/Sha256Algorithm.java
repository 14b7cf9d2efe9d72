/*
 * An abstract base that sets bitPos to 256 and gets concrete digests by name through
 * CryptoConfig.createFromName.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.digest.CryptoConfig;

public abstract class Sha256Algorithm extends DigestEngine {
	
	protected Sha256Algorithm() {
		super();
		bitPos = 256;
	}
	
	public static Sha256Algorithm getInstance() {
		return getInstanceByName("System.Security.Cryptography.SHA256");
	}
	
	public static Sha256Algorithm getInstanceByName(String name) {
		return (Sha256Algorithm)CryptoConfig.createFromName(name);
	}
}
