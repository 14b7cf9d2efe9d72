/*
 * Decides whether a cookie's domain attribute fits the URI the cookie came from. matchDomain first
 * rejects malformed domains through isValidDomain. It then compares an IP literal against every
 * address the URI's host resolves to, and checks a name with domainMatches in suffix mode.
 */
package app.http.codec;

import auth.ntlm.IpAddress;
import app.array2.StringUtils2;
import app.array2.Uri2;
import css.keywords.KeywordTable;
import image.png.util.Registered;

@Registered
public class CookieSpecSupport {

	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
			"path", "$path",
			"domain", "$domain",
			"expires", "$expires",
			"httponly", "secure");

	static boolean matchDomain(Uri2 baseUri, String domain2)
	{
		if (!isValidDomain(domain2))
			return false;

		IpAddress[] domainUtil_result = { null };
		boolean isIP = IpAddress.tryParse(domain2, domainUtil_result);
		IpAddress domainIP = domainUtil_result[0];
		if (isIP) {
			if (domain2.charAt(0) == '.')
				return false;
			// An IP domain matches when any one of the addresses resolved for the URI's host
			// equals it.
			IpAddress[] ips = HostLookup.getAllByName(baseUri.getDnsSafeHost());
			for (IpAddress address : ips) {
				if (domainIP.equals(address))
					return true;
			}
			return false;
		}
		// Passing false selects suffix matching against the authority instead of exact equality.
		return domainMatches(domain2, baseUri.getAuthority(), false);
	}

	// must be a proper-looking domain status (e.g. abc.def).
	private static boolean isValidDomain(String domain2) {
		// An absent or empty domain passes this check.
		if (StringUtils2.isNullOrEmpty(domain2))
			return true;

		IpAddress[] domainUtil_result = { null };
		boolean isIP = IpAddress.tryParse(domain2, domainUtil_result);
		if (isIP)
			return domain2.charAt(0) != '.';

		// starting . in old cookie spec is ok.
		if (domain2.charAt(0) == '.')
			domain2 = StringUtils2.substringFrom(domain2, 1);

		if (StringUtils2.equalsWithComparison(domain2, "localhost", (short) 3))
			return true;

		String[] labels = StringUtils2.splitChar(domain2, '.');
		// A plain name needs at least one dot: "abc.def" splits into two labels and passes, while
		// "abc" fails.
		return labels.length >= 2;
	}

	// host must equal domainTo, or end with it right after a '.'
	private static boolean domainMatches(String domainTo, String host, boolean isExactElseInDomain) {
		if (domainTo.length() == 0)
			return false;

		if (domainTo.charAt(0) == '.')
			domainTo = StringUtils2.substringFrom(domainTo, 1);

		if (isExactElseInDomain)
			return StringUtils2.compareWithComparison(host, domainTo, (short) 3) == 0;

		if (!StringUtils2.endsWithComparison(host, domainTo, (short) 3))
			return false;

		int indexDotHost = host.length() - domainTo.length() - 1;
		if (indexDotHost < 0)
			return true;

		return host.charAt(indexDotHost) == '.';
	}
}
