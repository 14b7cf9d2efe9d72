/*
 * Parses the value of a Set-Cookie or Set-Cookie2 header into cookies, through the JDK's
 * HttpCookie parser. A header that parser rejects gives no cookies.
 */
package app.http.codec;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

final class MacroblockInfo {
	private final String header;

	MacroblockInfo(String header) {
		this.header = header;
	}

	List<Cookie> getEntries() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		List<HttpCookie> parsed;
		try {
			parsed = HttpCookie.parse(header);
		} catch (IllegalArgumentException e) {
			return cookies;
		}
		for (HttpCookie c : parsed) {
			cookies.add(new Cookie(c.getName(), c.getValue(), c.getDomain(), c.getPath(), c.getVersion()));
		}
		return cookies;
	}
}
