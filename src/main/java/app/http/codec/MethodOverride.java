/*
 * An HTTP proxy at a host and port.
 */
package app.http.codec;

import java.net.InetSocketAddress;
import java.net.Proxy;

final class MethodOverride implements FontFactory {
	private final Proxy proxy;

	MethodOverride(String host, int port) {
		this.proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
	}

	@Override
	public Proxy getProxy() {
		return proxy;
	}
}
