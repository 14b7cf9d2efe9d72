/*
 * Keeps one ClientConnection per endpoint key and hands the cached instance to every caller that
 * asks for the same key. findServicePoint builds the key from the target's scheme and authority,
 * from the proxy endpoint when a proxy applies, and from a flag that is set only when an https
 * target is reached through an http proxy. The lookup, the capacity check and the insert all
 * happen inside one block synchronized on the static LOCK store. A new connection gets its limit
 * from a uriNormalizer lookup on the endpoint string, and it takes the rest of its configuration
 * from the static fields. The "*" lookup done at class load sets defaultConnectionLimit.
 */
package app.http.codec;

import app.array2.StringUtils2;
import app.array2.Uri2;
import app.collections.list.AdaptiveStore;
import app.security.crl.CertificateCollection;
import app.settings.LongSettings;
import codec.base.BaseCodec;
import css.values.ComponentLookup;
import psd.error.ArgumentNullException;
import psd.error.InvalidOperationException;
import psd.error.NotSupportedException;
import app.arrays.TypeUtil;

/**
 * ServicePointManager maintains a hash table of all active connections
 * to various HTTP servers. The table is indexed by scheme, host, port, and
 * proxy server.
 */
public class ServicePointManager
{

	private static boolean useNagleAlgorithm;

	private static CertificateCollection localCertificate;

	private static CertificateCollection serverCertificate;

	private static int maxRetries;

	private static boolean keepAliveEnabled;

	private static int retryDelay;

	private static BaseCodec defaultProxy;

	private static final AdaptiveStore LOCK = new AdaptiveStore();

	private static AuthPredicate defaultPolicy = new RetryOnError();

	private static int defaultConnectionLimit = 2;

	private static int defaultLeaseTimeout = 100000;

	private static int maxServicePoints = 0;

	private static boolean checkRevocation = false;

	private static int idleTimeout = 240;

	private static boolean expectContinue = false;

	private static LongSettings uriNormalizer = new LongSettings(null);

	/**
	 * Static constructor.
	 */
	static
	{

		// Runs once at class load. The "*" entry replaces the initial value of 2.
		defaultConnectionLimit = (int) uriNormalizer.lookupLong("*");

	}

	/**
	 * Return the default outbound proxy.
	 */
	public static BaseCodec getDefaultProxy()
	{
		return defaultProxy;
	}

	/**
	 * Find or create the ServicePoint for an address.
	 * @param address Target URI of the service. Typically the HTTP address to hit
	 * @param proxy -Any proxy that may be in use. For no proxy, pass 'null'
	 * @return Representative ServicePoint associated with the address, as passed
	 * from the caller
	 * @throws ArgumentNullException "address" is a null reference
	 */
	public static ClientConnection findServicePoint(Uri2 address,
		FontFactory proxy)
	{

		if (address == null)
		{
			throw new ArgumentNullException("address");
		}

		// Only the scheme and the authority with port are kept. Two addresses that differ only in
		// path or query therefore map to the same originUri and share one service point.
		Uri2 originUri = new Uri2(StringUtils2.concatStrings(address.getScheme(), "://", address.getAuthorityWithPort()));

		boolean useConnect = false;

		boolean useProxy = false;

		// A proxy takes part only when one is given and proxy.bitPos(address) is false. Otherwise
		// address stays unchanged and the key gets no proxy.
		if (proxy != null && !proxy.bitPos(address))
		{

			// This is captured before address is replaced by the proxy's address, because after
			// that getScheme() reports the proxy's scheme.
			boolean isSecure = "https".equals(address.getScheme());

			address = proxy.resolve(address);

			// The proxy address must use http unless the original target was https. For example,
			// an http target with a proxy whose scheme is not http throws here, while an https
			// target accepts any proxy scheme.
			if (!"http".equals(address.getScheme()) && !isSecure)
			{
				throw new NotSupportedException("Proxy scheme not supported.");
			}

			// The flag is true only for the combination of an https target and an http proxy.
			if (isSecure && "http".equals(address.getScheme()))
			{
				useProxy = true;
			}

			// Marks every proxied lookup, and decides whether proxyUri becomes part of the key.
			useConnect = true;

		}

		// Without a proxy, address was never replaced, so proxyUri equals originUri. With a proxy,
		// the connection built below targets the proxy endpoint.
		Uri2 proxyUri = new Uri2(StringUtils2.concatStrings(address.getScheme(), "://", address.getAuthorityWithPort()));

		ServicePointKey key = new ServicePointKey(originUri,
			useConnect ? proxyUri : null, useProxy);

		// The lookup, limit check and insert are one atomic step. Concurrent callers with equal
		// keys get the same instance, and the size check cannot be passed by two inserts at once.
		synchronized (LOCK)
		{

			// A null result is treated as a miss and leads to a new connection.
			ClientConnection servicePoint = TypeUtil.applyStyleName(LOCK
				.getValue2(key), ClientConnection.class);

			if (servicePoint != null)
			{
				return servicePoint;
			}

			// A value of zero, the default, means no limit. With a limit of 3 and 3 stored
			// entries, a new key throws, but existing keys are still returned above.
			if (maxServicePoints > 0 && LOCK.size() >= maxServicePoints)
			{
				throw new InvalidOperationException(
					"maximum number of service points reached");
			}

			String proxyKey = proxyUri.toString();

			// The connection limit is looked up per endpoint string.
			// defaultConnectionLimit is not consulted here.
			int cl = (int) uriNormalizer.lookupLong(proxyKey);

			servicePoint = new ClientConnection(proxyUri, cl, defaultLeaseTimeout);

			// The static settings are applied only at creation. Entries returned from the cache
			// are never reconfigured.
			servicePoint.setActive(expectContinue);
			servicePoint.setCompressionEnabled(keepAliveEnabled);
			servicePoint.setOutboundReady(useConnect);
			servicePoint.setFlushing(useProxy);
			servicePoint.configureKeepAlive(useNagleAlgorithm, maxRetries,
				retryDelay);

			LOCK.replaceEntry(key, servicePoint);

			return servicePoint;

		}

	}

	/**
	 * Deprecated property.
	 */
	@Deprecated
	public static AuthPredicate getDefaultPolicy()
	{
		return defaultPolicy;
	}

	public static CertificateCollection getServerCertificate()
	{
		return serverCertificate;
	}

	public static CertificateCollection getLocalCertificate()
	{
		return localCertificate;
	}

	public static int getIdleTimeout()
	{
		return idleTimeout;
	}

	public static boolean isCheckRevocation()
	{
		return false;
	}

	/**
	 * ServicePointKey defines the structure of the data used to "coordinate"
	 * access to the same service point.
	 */
	static class ServicePointKey
	{

		/**
		 * The origin endpoint, made of scheme plus authority with port.
		 */
		private Uri2 uri;

		/**
		 * The proxy endpoint, or null for a direct connection.
		 */
		private Uri2 proxy;

		/**
		 * True only for an https origin reached through an http proxy.
		 */
		private boolean useProxy;

		/**
		 * Constructor. Create an instance of ServicePointKey.
		 * @param uri    -The server URI
		 * @param proxy  -The proxy URI, can be null
		 * @param useProxy  -true when an https address is reached through an http proxy
		 */
		public ServicePointKey(Uri2 uri, Uri2 proxy, boolean useProxy)
		{
			this.uri = uri;
			this.proxy = proxy;
			this.useProxy = useProxy;
		}

		/**
		 * Return true if a proxy is defined.
		 */
		private boolean hasProxy()
		{
			return proxy != null;
		}

		/**
		 * Compare instances of ServicePointKey to see if they match.
		 * @param obj -the object to compare
		 * @return -Returns 'true' if the two key values point to the same endpoint
		 */
		@Override
		public boolean equals(Object obj)
		{

			// A null result, which covers objects that are not keys, compares unequal.
			ServicePointKey server = TypeUtil.applyStyleName(obj, ServicePointKey.class);

			if (server == null)
			{
				return false;
			}

			if (!uri.equals(server.uri))
			{
				return false;
			}

			// Checking proxy presence first keeps a direct key from ever equalling a proxied key
			// with the same origin. It also ensures proxy is non-null before proxy.equals below.
			if (useProxy != server.useProxy || hasProxy() != server.hasProxy())
			{
				return false;
			}

			if (hasProxy() && !proxy.equals(server.proxy))
			{
				return false;
			}

			return true;

		}

		/**
		 * Combines the flag, the URI hash and the proxy hash.
		 * @return -The 32-bit hash code
		 */
		@Override
		public int hashCode()
		{

			// Mixes the same three fields that equals compares, so equal keys hash alike, and a
			// null proxy contributes 0. For example, with useProxy false the first step gives
			// 23*31+0 = 713; overflow in later steps simply wraps.
			int h = 23;

			h = h * 31 + (useProxy ? 1 : 0);
			h = h * 31 + uri.hashCode();

			Uri2 p = proxy;
			h = h * 31 + (p != null ? p.hashCode() : 0);

			return h;

		}

	}

}
