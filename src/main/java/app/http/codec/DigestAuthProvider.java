/*
 * Builds Digest authentication schemes from server challenges and keeps the parsed challenge state
 * in a process-wide cache, so later requests can reuse it. createScheme parses the challenge and
 * keys the entry by XOR of the request key and login scope hashes. It then either stores
 * the new BlockInfo or re-parses the cached one. Every cache access goes through getNonceCache,
 * which first prunes stale entries.
 */
package app.http.codec;

import app.array2.DateTime;
import app.array2.StringUtils2;
import app.arrays.Disposable;
import app.collections.GrowableList;
import app.arrays.TypeUtil;
import java.util.Iterator;

final class DigestAuthProvider
	implements CharStringHandlerBase
{
	/**
	 * Shared by all instances and threads; getNonceCache locks on its getSelf() object while
	 * pruning.
	 */
	private static app.collections.Hashtable2 nonceCache =
		app.collections.Hashtable2.synchronizedTable(new app.collections.Hashtable2());

	@Override
	public final String getSchemeName() {
		return "Digest";
	}

	private static app.collections.Hashtable2 getNonceCache() {
		app.collections.Hashtable2 localCache = nonceCache;
		synchronized (localCache.getSelf()) {
			// Pruning runs only once the table holds ten or more entries, so a small cache is
			// never scanned.
			if (nonceCache.size() >= 10) {
				DateTime baseNow = app.array2.DateTime.MaxValue.copy();
				DateTime now = app.array2.DateTime.now();
				GrowableList toDelete = null;
				// Keys are gathered first and removed after the scan, so the table is not changed
				// while its keys are being iterated.
				for (Iterator keysEnum = nonceCache.asSized().iterator(); keysEnum.hasNext();) {
					int key = (Integer) keysEnum.next();
					BlockInfo d = (BlockInfo) nonceCache.getValue2(key);
					if (app.array2.DateTime.lessThan(d.getTimestamp(), baseNow)) {
						if (app.array2.DateTime.subtract(now, d.getTimestamp()).getTicks() > 6000000000L) {
							d.getTimestamp().copyTo(baseNow);
							if (toDelete == null)
								toDelete = new GrowableList();
							toDelete.add(key);
						}
					}
				}
				if (toDelete != null) {
					for (Iterator keysEnum = toDelete.iterator(); keysEnum.hasNext();) {
						int key = (Integer) keysEnum.next();
						nonceCache.removeEntry(key);
					}
				}
			}
		}
		return nonceCache;
	}

	@Override
	public final NamedToken createDefaultScheme(SchemeHandlerRegistry httpClient, Disposable loginScope) {
		NegotiationRequest request = TypeUtil.getService(httpClient, NegotiationRequest.class);
		if (request == null)
			return null;

		if (loginScope == null)
			return null;

		int key = request.getUri().hashCode() ^ loginScope.hashCode();
		BlockInfo info = (BlockInfo) getNonceCache().getValue2(key);
		if (info == null)
			return null;
		return info.createSchemeForRequest(httpClient, loginScope);
	}

	@Override
	public final NamedToken createScheme(String serverChallenge, SchemeHandlerRegistry httpClient, Disposable loginScope) {
		if (loginScope == null || serverChallenge == null)
			return null;

		// Trimming and lowercasing serve only the scheme check: "digest" may appear anywhere in
		// the text, and parse still receives the original challenge.
		String pChallenge = StringUtils2.trim(serverChallenge);
		pChallenge = StringUtils2.toLower(pChallenge);
		int index = StringUtils2.indexOfOrdinal(pChallenge, "digest");
		if (index == -1)
			return null; // not the digest scheme.

		NegotiationRequest request = TypeUtil.getService(httpClient, NegotiationRequest.class);
		if (request == null)
			return null;

		BlockInfo challenge = new BlockInfo();
		if (!challenge.parse(serverChallenge)) // parse initial challenge
			return null;

		int key = request.getUri().hashCode() ^ loginScope.hashCode();

		boolean isNew = false;
		BlockInfo info = (BlockInfo) getNonceCache().getValue2(key);
		if (info == null)
			isNew = true;
		if (isNew) {
			info = challenge;
		}
		else {
			// An existing entry is updated in place from the new challenge rather than replaced;
			// if the re-parse fails, null is returned and the entry stays cached.
			if (!info.parse(serverChallenge))
				return null;
		}
		if (isNew)
			getNonceCache().replaceEntry(key, info);

		return info.createSchemeForRequest(httpClient, loginScope);
	}
}
