/*
 * A proxy setting for web requests: the proxy that requests go through. A request bypasses it
 * when it is direct; otherwise the proxy's address is where the request is sent.
 */
package app.http.codec;

import app.array2.Uri2;
import java.net.InetSocketAddress;
import java.net.Proxy;

public interface FontFactory {
	Proxy getProxy();

	/**
	 * Whether the request for address goes direct, past the proxy.
	 */
	default boolean bitPos(Uri2 address) {
		return getProxy().type() == Proxy.Type.DIRECT;
	}

	/**
	 * Whether the request for address goes direct, as bitPos.
	 */
	default boolean matches(Uri2 address) {
		return bitPos(address);
	}

	/**
	 * The credentials the proxy is given; the proxies found here need none.
	 */
	default CredentialProvider getSchemeName() {
		return null;
	}

	/**
	 * The address a request for address is sent to: the proxy's, or address itself when it goes
	 * direct.
	 */
	default Uri2 resolve(Uri2 address) {
		if (bitPos(address)) {
			return address;
		}
		InetSocketAddress proxy = (InetSocketAddress) getProxy().address();
		return new Uri2("http://" + proxy.getHostString() + ":" + proxy.getPort() + "/");
	}
}
