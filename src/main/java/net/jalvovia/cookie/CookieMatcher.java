/*
 * Decides whether a cookie's domain attribute may be used for a request. isAllowedForRequest first
 * rejects malformed domains. An address-form domain is then compared against the request host's
 * resolved addresses. A name-form domain is compared against the request domain by label boundary.
 */
package net.jalvovia.cookie;

import auth.ntlm.IpAddress;
import app.arrays.RequestInfo;

public class CookieMatcher
{
	private static final app.collect.StringIndex COOKIE_ATTRIBUTES = new app.collect.StringIndex(
			new String[] {
					"path", "$path", "domain", "$domain", "expires",
					"$expires", "httponly", "secure"
			});

	private static boolean domainMatches(String domain, String host,
			boolean isLocalWithoutDot)
	{
		// An empty domain never matches; a leading dot is stripped before comparing.
		if (domain.length() == 0)
		{
			return false;
		}
		if (domain.charAt(0) == '.')
		{
			domain = app.arrays.StringHelper.substringFrom(domain, 1);
		}
		if (isLocalWithoutDot)
		{
			return (app.arrays.StringHelper.compareWithComparison(host, domain,
					(short) 3) == 0);
		}
		if (!app.arrays.StringHelper.endsWithComparison(host, domain,
				(short) 3))
		{
			return false;
		}
		// the domain must match whole labels of the host
		int index = (host.length() - domain.length()) - 1;
		if (index < 0)
		{
			return true;
		}
		return (host.charAt(index) == '.');
	}

	static boolean isAllowedForRequest(RequestInfo request, String domain)
	{
		if (!isValidCookieDomain(domain))
		{
			return false;
		}
		// The one-element array serves as the out parameter that tryParse fills with the parsed
		// address.
		IpAddress[] l = new IpAddress[] {
				null
		};
		boolean result = IpAddress.tryParse(domain, l);
		IpAddress ipAddress = l[0];
		if (result)
		{
			// An address-form domain with a leading dot is refused outright.
			if (domain.charAt(0) == '.')
			{
				return false;
			}
			// The domain is accepted only if it equals one of the addresses the request host name
			// resolves to.
			IpAddress[] requestAddresses = DnsResolver
					.getHostAddresses(request.getHost());
			for (IpAddress item : requestAddresses)
			{
				if (ipAddress.equals(item))
				{
					return true;
				}
			}
			return false;
		}
		return domainMatches(domain, request.getHost(), false);
	}

	private static boolean isValidCookieDomain(String domainOrIp)
	{
		if (app.arrays.StringHelper.isNullOrEmpty(domainOrIp))
		{
			// A null or empty domain counts as valid here; domainMatches later rejects the empty
			// string.
			return true;
		}
		IpAddress[] l = new IpAddress[] {
				null
		};
		if (IpAddress.tryParse(domainOrIp, l))
		{
			return (domainOrIp.charAt(0) != '.');
		}
		if (domainOrIp.charAt(0) == '.')
		{
			domainOrIp = app.arrays.StringHelper.substringFrom(domainOrIp, 1);
		}
		if (app.arrays.StringHelper.equalsWithComparison(domainOrIp,
				"localhost", (short) 3))
		{
			return true;
		}
		app.arrays.SystemArray labels = app.arrays.SystemArray
				.wrapVector(app.arrays.StringHelper.splitChar(domainOrIp, '.'));
		// Needs at least two dot-separated labels: "example.com" passes, "intranet" fails, and
		// "localhost" was accepted above.
		return (labels.getTotalLength() >= 2);
	}
}
