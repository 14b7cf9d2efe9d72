/*
 * Maps lowercase keys to ProxyResolver instances. It turns a request URI into a concrete registry
 * by picking the resolver whose key best matches the URI and calling that resolver's resolve. The
 * table is static, filled by the class initializer, and written under the store's sync root. It
 * also detects the platform proxy once and caches it for all callers.
 */
package app.http.codec;

import app.array2.StringUtils2;
import app.array2.Uri2;
import app.cache.SurrogateSelector;
import app.collections.IndexedEntryIterator;
import app.collections.list.AdaptiveStore;
import css.values.ComponentLookup;
import app.reflect.Culture;
import image.png.util.Registered;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import app.arrays.TypeUtil;
import app.arrays.Disposable;

@Registered
public abstract class SchemeHandlerRegistry implements SurrogateSelector {

	/**
	 * Filled by getDefaultProxyConfig under cacheLock; once non-null, it is never replaced.
	 */
	private static FontFactory cachedProxyConfig;
	private static boolean proxyConfigLoaded;
	private static AdaptiveStore handlers = new AdaptiveStore();
	private static Object cacheLock = new Object();
	static {
		// http and https share one resolver instance, and because a duplicate key is refused,
		// these first registrations win over any later ones for the same keys.
		AnnotationFilter handler = new AnnotationFilter();
		registerHandler("http", handler);
		registerHandler("https", handler);
		registerHandler("file", new UnsupportedFileCreator());
		registerHandler("ftp", new FontParseError());
	}
	
	protected SchemeHandlerRegistry() {
	}

	public static SchemeHandlerRegistry forUriString(String requestUriString) {
		if (requestUriString == null) {
			throw new ArgumentNullException("requestUriString");
		}

		return forRequest(new Uri2(requestUriString));
	}

	/**
	 * Keys are lowercased with the call-context culture, so HTTP and http collide; a duplicate key
	 * returns false and keeps the existing resolver.
	 */
	public static boolean registerHandler(String prefix, ProxyResolver creator) {
		if (prefix == null) {
			throw new ArgumentNullException("prefix");
		}
		
		if (creator == null) {
			throw new ArgumentNullException("creator");
		}

		synchronized(handlers.getSelf()) {
			String key = StringUtils2.toLowerCulture(prefix, Culture.CallContext.getCulture());
			
			if (handlers.containsKey2(key)) {
				return false;
			}
			
			handlers.replaceEntry(key, creator);
			return true;
		}
	}
	
	/**
	 * Scans every entry and keeps the longest key that the lowercased value starts with. With keys h
	 * and https, a value starting with https picks https, because 5 beats 1. No match throws
	 * NotSupportedException.
	 */
	private static ProxyResolver findHandler(String value) {
		value = StringUtils2.toLowerCulture(value, Culture.CallContext.getCulture());
		ProxyResolver handler = null;
		int length = -1;
		
		synchronized(handlers.getSelf()) {
		IndexedEntryIterator entries = handlers.cursor();
		for (;entries.hasNext(); ) {
			String key = TypeUtil.cast(entries.getKey(), String.class);
			if ((key.length() > length) && StringUtils2.startsWith(value, key)) {
				handler = (ProxyResolver)entries.getValue();
				length = key.length();
			}
		}
		}
		
		if (handler == null) {
			throw new NotSupportedException(value);
		}
		
		return handler;
	}
	
	public static SchemeHandlerRegistry forRequest(Uri2 requestUri) {
		if (requestUri == null) {
			throw new ArgumentNullException("requestUri");
		}
		
		// The match is made on the whole URI string, and the chosen resolver then builds the
		// registry from the whole URI.
		return findHandler(requestUri.getRawPathAndQuery()).resolve(requestUri);
	}

	/**
	 * Asks the default ProxySelector about a fixed http URI and uses the first proxy that has an
	 * address; no such proxy, or any exception, yields ContentWriter.noProxy().
	 */
	public static FontFactory detectSystemProxy() {

		ProxySelector.getDefault();

		try {
			URI uri = new URI("http://google.com/");
			List<Proxy> proxies = java.net.ProxySelector.getDefault().select(uri);

			Proxy foundProxy = null;
			for (Proxy proxy : proxies) {
				if (proxy.address() != null) {
					foundProxy = proxy;
					break;
				}
			}

			if (foundProxy != null) {
				InetSocketAddress addr = (InetSocketAddress) foundProxy.address();
				return new MethodOverride(addr.getHostName(), addr.getPort());
			} else {
				return ContentWriter.noProxy();
			}
		} catch (Exception e) {

		}

		return ContentWriter.noProxy();
	}
	
	public static FontFactory getDefaultProxyConfig() {
		
		if (!proxyConfigLoaded) {
	        synchronized (cacheLock) {
	            if (cachedProxyConfig == null) {
	                cachedProxyConfig = detectSystemProxy();
	            }
	        }
	    }
		
		return cachedProxyConfig;
	}

	public abstract void attach(Disposable value);

	public abstract Font2 openSession();
}
