/*
 * Base for digests with a 128-bit hash size that are created by name: forName casts whatever
 * CryptoConfig.createFromName returns and falls back to a new Font2 when that is null.
 */
package app.crypto.digest2;

import app.crypto.digest.CryptoConfig;
import app.crypto.digest.HashAlgorithm;

public abstract class NamedDigest extends HashAlgorithm {
	protected NamedDigest() {
		hashSize = 128;
	}

	public static NamedDigest createMd2() {
		return forName("MD2");
	}

	public static NamedDigest forName(String name) {
		NamedDigest digest = null;
		Object obj = CryptoConfig.createFromName(name);

		if (obj != null) {
			digest = (NamedDigest) obj;
		} else {
			digest = new Font2();
		}

		return digest;
	}
}
