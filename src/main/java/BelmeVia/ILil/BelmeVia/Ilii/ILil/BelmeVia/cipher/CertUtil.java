/*
 * The SHA-1 digest of this family, resolved through DigestEngine by name.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

public final class CertUtil {
	private CertUtil() {
	}

	public static DigestEngine create() {
		return DigestEngine.create("SHA1");
	}
}
