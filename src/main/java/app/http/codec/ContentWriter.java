/*
 * The proxy setting that connects directly, without a proxy.
 */
package app.http.codec;

import java.net.Proxy;

final class ContentWriter implements FontFactory {
	private static final ContentWriter NONE = new ContentWriter();

	private ContentWriter() {
	}

	static FontFactory noProxy() {
		return NONE;
	}

	@Override
	public Proxy getProxy() {
		return Proxy.NO_PROXY;
	}
}
