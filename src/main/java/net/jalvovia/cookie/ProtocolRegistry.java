/*
 * Maps lowercased scheme keys to creator objects and resolves the creator for a request, plus a
 * lazily detected system proxy. The static block registers http, https, file and ftp before any
 * lookup can run. forUri wraps a string in RequestInfo, and forRequest picks the creator by scheme
 * and asks it for the concrete instance. registerHandler adds keys under the map's sync root, and
 * the first registration of a key wins.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

/**
Base for protocol requests: registers creators by URI prefix and caches the system proxy.
*/
public abstract class ProtocolRegistry {
	private static Codec cachedSystemProxy;
	private static boolean initialized;
	private static java.util.Map<String, AuthProviderLookup> handlers = new java.util.LinkedHashMap<String, AuthProviderLookup>();
	private static Object lock = new Object();

	static {
		ProviderFactory loader = new ProviderFactory();
		registerHandler("http", loader);
		registerHandler("https", loader);
		registerHandler("file", new ResponseFactory());
		registerHandler("ftp", new ChunkDecoderFactory());
	}

	protected ProtocolRegistry() {
	}

	public static Codec detectSystemProxy() {
		ProxySelector.getDefault();
		try {
			// Asks the default ProxySelector which proxies it would use for a fixed http URI and
			// takes the first one with an address; DIRECT entries have a null address.
			List<Proxy> proxies = ProxySelector.getDefault()
					.select(new URI("http://google.com/"));
			Proxy proxy = null;
			for (Proxy item : proxies) {
				if (item.address() != null) {
					proxy = item;
					break;
				}
			}
			if (proxy != null) {
				// The cast assumes the selector returns socket addresses with a host and port,
				// which become a BitmapImage.
				InetSocketAddress socketAddress = (InetSocketAddress) proxy
						.address();
				return new BitmapImage(socketAddress.getHostName(),
						socketAddress.getPort());
			}
			return LegacyFactory.createDefault();
		} catch (Exception ex) {
			// Any failure, such as a URI error or a non-InetSocketAddress address, yields the
			// default codec instead of propagating.
			return LegacyFactory.createDefault();
		}
	}

	public static ProtocolRegistry forRequest(RequestInfo requestUri) {
		if (requestUri == null) {
			throw new app.arrays.NullArgumentException("requestUri");
		}
		return findHandler(requestUri.getScheme()).findProvider(requestUri);
	}

	public static ProtocolRegistry forUri(String requestUriString) {
		if (requestUriString == null) {
			throw new app.arrays.NullArgumentException("requestUriString");
		}
		return forRequest(new RequestInfo(requestUriString));
	}

	// picks the creator registered under the longest matching prefix
	private static AuthProviderLookup findHandler(String scheme) {
		// Lowercased with the invariant culture so lookups agree with the keys registerHandler
		// stores.
		scheme = app.arrays.StringHelper.toLowerWithCulture(scheme,
				app.text.collation.CultureInfo.getInvariant());
		AuthProviderLookup bestCreator = null;
		int bestPrefixLength = -1;
		synchronized (handlers) {
		for (java.util.Map.Entry<String, AuthProviderLookup> enumerator : handlers.entrySet()) {
			String prefix = enumerator.getKey();
			// A key matches when the scheme starts with it, and longer keys win. Example: with keys
			// "http" and "https", scheme "https" matches both and "https" (length 5) replaces
			// "http" (length 4).
			if ((prefix.length() > bestPrefixLength) && app.arrays.StringHelper.startsWithOrdinal(scheme, prefix)) {
				bestPrefixLength = prefix.length();
				bestCreator = enumerator.getValue();
			}
		}
		}
		if (bestCreator == null) {
			// No matching key throws UnsupportedMethodException carrying the lowercased scheme.
			throw new app.arrays.UnsupportedMethodException(scheme);
		}
		return bestCreator;
	}

	public static Codec getProxy() {
		if (!initialized) {
			synchronized (lock) {
				// The null check repeats inside the lock, so concurrent first callers run
				// detection once and share the result.
				if (cachedSystemProxy == null) {
					cachedSystemProxy = detectSystemProxy();
				}

			}

		}

		return cachedSystemProxy;
	}

	public static boolean registerHandler(String prefix,
			AuthProviderLookup created) {
		if (prefix == null) {
			throw new app.arrays.NullArgumentException("prefix");
		}
		if (created == null) {
			throw new app.arrays.NullArgumentException("creator");
		}
		// Lowercasing and the contains/put pair run under the map's sync root so two registrations
		// of one key cannot both succeed.
		synchronized (handlers) {
			prefix = app.arrays.StringHelper.toLowerWithCulture(prefix,
					app.text.collation.CultureInfo.getInvariant());
			if (handlers.containsKey(prefix)) {
				// A duplicate key keeps the existing creator and reports false.
				return false;
			}
			handlers.put(prefix, created);
		}
		return true;
	}
}
