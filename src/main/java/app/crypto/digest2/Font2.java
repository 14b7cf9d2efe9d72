/*
 * The MD2 digest (RFC 1319) that NamedDigest.forName falls back to, computed by the JDK's
 * MessageDigest.
 */
package app.crypto.digest2;

import app.crypto.digest.CryptoException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Font2 extends NamedDigest {
	private final MessageDigest md;

	public Font2() {
		try {
			md = MessageDigest.getInstance("MD2");
		} catch (NoSuchAlgorithmException ex) {
			throw new CryptoException("MD2 is not available");
		}
	}

	@Override
	protected void hashCore(byte[] buffer, int offset, int count) {
		md.update(buffer, offset, count);
	}

	@Override
	protected byte[] hashFinal() {
		return md.digest();
	}

	@Override
	public void reset() {
		md.reset();
	}
}
