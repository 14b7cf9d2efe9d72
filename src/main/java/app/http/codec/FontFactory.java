/*
 * A proxy setting for web requests: the proxy that requests go through.
 */
package app.http.codec;

import java.net.Proxy;

public interface FontFactory {
	Proxy getProxy();
}
