/*
 * Computes case-insensitive hash codes by lowercasing a string and folding its characters into a
 * multiply-by-31 sum, while any non-string object falls back to its own hashCode. Lowercasing goes
 * through a stored culture text info, or character by character through the invariant culture's
 * case tables. The constructor picks the path for all later hashes: it stores text info only when
 * the culture's enum value differs from the invariant culture's.
 */
package app.collections;

import app.array2.CharCaseTables;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import lib.core.common.ported.system.runtime.calendars.CultureTextInfo;
import psd.error.ArgumentNullException;

/**
 * Defines a provider that calculates the hash code of strings in a specific culture or with the invariant culture.
 */
@Deprecated
public class CultureStringHasher implements ObjectHasher {
	/**
	 * Gets the default instance, created for the invariant culture.
	 */
	public static CultureStringHasher getInstance() {
		return instance;
	}

	/**
	 * Built once when the class loads, for the invariant culture, so its compareInfo stays null
	 * and it always uses the per-character table loop.
	 */
	private static CultureStringHasher instance = new CultureStringHasher(
			CallContext.getInvariantCulture());
	private static Object lock = new Object();

	/**
	 * The text info of the culture; {@code null} when the culture matches the invariant culture.
	 */
	private CultureTextInfo compareInfo;

	/**
	 * Initializes a new instance of the {@code CultureStringHasher} class.
	 * 
	 * @param culture
	 *            The culture to use for the hashing operations.
	 * @throws ArgumentNullException
	 *             The culture is {@code null}.
	 */
	public CultureStringHasher(CallContext culture) {
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}

		// Leaving compareInfo null for the invariant culture sends every later hash call to the
		// table-based branch.
		if (!sameLcid(culture, CallContext.getInvariantCulture())) {
			this.compareInfo = culture.getTextInfo();
		}
	}

	private static boolean isInvariant(CultureTextInfo info,
			CallContext context) {
		return info.getLcid() == context.getEnumValue();
	}

	private static boolean sameLcid(CallContext a, CallContext b) {
		return a.getEnumValue() == b.getEnumValue();
	}

	@Override
	public int hash(Object obj) {
		if (obj == null) {
			throw new ArgumentNullException("obj");
		}

		String s = obj instanceof String ? (String) obj : null;

		// Non-strings return their own hashCode, so only strings go through the lowercasing sum.
		if (s == null) {
			return obj.hashCode();
		}

		int sum = 0;
		// The length is read before lowercasing and reused in the loop below, so the lowered
		// string must be at least this long for the charAt calls to stay in range.
		int length = s.length();

		if (this.compareInfo != null
				&& !isInvariant(this.compareInfo, CallContext.getInvariantCulture())) {
			s = this.compareInfo.toLowerCase(s);

			for (int i = 0; i < length; ++i) {
				// The sum wraps on overflow. For example, "Ab" is lowered to "ab", giving 97 * 31
				// + 98 = 3105.
				sum = sum * 31 + s.charAt(i);
			}
		} else {
			for (int i = 0; i < length; ++i) {
				sum = sum * 31
						+ CharCaseTables.toLower(s.charAt(i), CallContext.getInvariantCulture());
			}
		}

		return sum;
	}
}
