/*
 * Keeps a process-wide cache of ConnectionHandler objects, one per destination, proxy and tunnel
 * combination. findServicePoint derives that key from the request and an optional proxy. Under a
 * lock on the shared map, it then returns the cached handler or creates, configures and
 * stores a new one. The static initializer sets the defaults each new handler copies, and the
 * getters expose the remaining static settings.
 */
package net.jalvovia.cookie;

import app.collect.Types;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.RequestInfo;
import app.arrays.StringHelper;
import app.arrays.UnsupportedMethodException;
import app.settings.LongSettings;
import app.threading.base.WorkItem;

import java.util.HashMap;

public class ServicePointManager {
    /**
     * Cache key built from destination scheme and host, optional proxy scheme and host, and
     * whether the request is tunnelled.
     */
    static class ServicePointKey {
        private RequestInfo destination;
        private RequestInfo proxy;
        private boolean tunnel;

        public ServicePointKey(RequestInfo destination, RequestInfo proxy, boolean tunnel) {
            this.destination = destination;
            this.proxy = proxy;
            this.tunnel = tunnel;
        }

        private boolean hasProxy() {
            return this.proxy != null;
        }

        @Override
        public boolean equals(Object o) {
            ServicePointKey servicePoint = Types.cast(o, ServicePointKey.class);
            if (servicePoint == null) {
                return false;
            }
            if (!this.destination.equals(servicePoint.destination)) {
                return false;
            }
            // Keys differ if the tunnel flags differ or only one has a proxy. If both have
            // proxies, the proxies must be equal. proxy.equals runs only when both proxies are
            // non-null.
            if (this.tunnel != servicePoint.tunnel || hasProxy() != servicePoint.hasProxy() || (hasProxy() && !this.proxy.equals(servicePoint.proxy))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, so equal keys share a hash. Example:
            // tunnel=true gives (1+713)*31 = 22134, plus the destination hash. That sum is
            // multiplied by 31 and the proxy hash, or 0, is added.
            int i = ((this.tunnel ? 1 : 0) + 713) * 31;
            i += this.destination.hashCode();
            i *= 31;
            RequestInfo requestInfo = this.proxy;
            return i + (requestInfo != null ? requestInfo.hashCode() : 0);
        }
    }

    private static boolean enabled;
    private static boolean expectContinue;
    private static int dnsRefreshTimeout;
    private static AbstractTransport defaultCertPolicy;
    private static boolean checkCertificateRevocation;
    private static int maxServicePoints;
    private static int defaultLimit;
    private static int idleTimeout;
    private static int keepAliveTime;
    private static boolean tcpKeepAlive;
    private static int keepAliveInterval;
    private static HashMap<Object, Object> LOCK;
    private static ConnectionFilter defaultPolicy;
    private static LongSettings wildcardKey;
    private static AbstractTransport ntlmPolicy;
    private static WorkItem certPolicy;

    static {
        // LOCK is both the cache map and the monitor guarding it. Every get, size and put on it in
        // findServicePoint happens inside synchronized (LOCK).
        LOCK = new HashMap<Object, Object>();
        defaultPolicy = new RetryCheck();
        defaultLimit = 2;
        idleTimeout = 100000;
        maxServicePoints = 0;
        checkCertificateRevocation = false;
        dnsRefreshTimeout = 240;
        expectContinue = false;
        wildcardKey = new LongSettings(null);
        // Replaces the 2 set above with the value read for the "*" entry through Types.getDouble,
        // which is given 10 as its second argument.
        defaultLimit = Types.getDouble(wildcardKey.lookupLong("*"), 10);
    }

    public static boolean isTcpKeepAliveEnabled() {
        return false;
    }

    public static ConnectionHandler findServicePoint(RequestInfo requestInfo, Codec iWebProxy) {
        ConnectionHandler ServicePoint;
        if (requestInfo == null) {
            throw new NullArgumentException("address");
        }
        RequestInfo destination = new RequestInfo(StringHelper.concatStrings(requestInfo.getScheme(), "://", requestInfo.getAuthorityWithPort()));
        boolean tunnel = false;
        boolean hasProxy = false;
        // The proxy is consulted only when one is given and accepts returns false for the request.
        // Otherwise requestInfo stays the destination and the key carries no proxy.
        if (!(iWebProxy == null || iWebProxy.accepts(requestInfo))) {
            boolean isHttps;
            isHttps = "https".equals(requestInfo.getScheme());
            requestInfo = iWebProxy.transform(requestInfo);
            if (!("http".equals(requestInfo.getScheme())) && !isHttps) {
                throw new UnsupportedMethodException("Proxy scheme not supported.");
            } else if (!isHttps || !"http".equals(requestInfo.getScheme())) {
                tunnel = false;
                hasProxy = true;
            } else {
                tunnel = true;
                hasProxy = true;
            }
        }
        // This is the proxy's scheme and host when a proxy applies, else the destination's. The
        // handler is created for this address.
        RequestInfo requestInfo2 = new RequestInfo(StringHelper.concatStrings(requestInfo.getScheme(), "://", requestInfo.getAuthorityWithPort()));
        ServicePointKey servicePoint = new ServicePointKey(destination, hasProxy ? requestInfo2 : null, tunnel);
        synchronized (LOCK) {
            ServicePoint = Types.cast(LOCK.get(servicePoint), ConnectionHandler.class);
            if (ServicePoint == null) {
                // A maxServicePoints of zero or less means no limit. With a limit of 5 and 5
                // entries cached, a sixth distinct key throws, while keys already cached still
                // resolve.
                if (maxServicePoints <= 0 || LOCK.size() < maxServicePoints) {
                    // The per-address value is looked up by this address string, with 10 passed as
                    // the fallback argument. The handler is fully configured before put, and all
                    // of this runs under the lock, so other callers never see it half set up.
                    ServicePoint = new ConnectionHandler(requestInfo2, Types.getDouble(wildcardKey.lookupLong(requestInfo2.toString()), 10), idleTimeout);
                    ServicePoint.setActive(expectContinue);
                    ServicePoint.setEnabled(enabled);
                    ServicePoint.setReady(hasProxy);
                    ServicePoint.setStarted(tunnel);
                    ServicePoint.configureKeepAlive(tcpKeepAlive, keepAliveTime, keepAliveInterval);
                    LOCK.put(servicePoint, ServicePoint);
                } else {
                    throw new InvalidStateException("maximum number of service points reached");
                }
            }
        }
        return ServicePoint;
    }

    @Deprecated
    public static ConnectionFilter getDefaultPolicy() {
        return defaultPolicy;
    }

    public static int getDnsRefreshTimeout() {
        return dnsRefreshTimeout;
    }

    public static AbstractTransport getDefaultCertPolicy() {
        return defaultCertPolicy;
    }

    public static AbstractTransport getNtlmPolicy() {
        return ntlmPolicy;
    }

    public static WorkItem getCertPolicy() {
        return certPolicy;
    }
}
