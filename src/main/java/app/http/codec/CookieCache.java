/*
 * Keeps a list of cookies where adding one replaces an earlier entry that matches it and otherwise
 * appends it. A stored entry matches when its getVersion value is equal and its domain, name and
 * path each pass a case-insensitive test under the invariant culture. Iteration, size and copyInto
 * all go straight to the backing list. A shared comparator orders cookies by domain length, not
 * counting a leading dot, and then by path length.
 */
package app.http.codec;

import java.util.Comparator;
import java.util.Iterator;

@image.png.util.Registered
public class CookieCache implements app.collections.SizedCollection, app.collections.TypedIterable
{
	/**
	 * Stateless, so one static instance serves every cache.
	 */
	private static CookieComparator COMPARATOR					= new CookieComparator();

	private app.collections2.ResizableList<Cookie> entries				= new app.collections2.ResizableList<Cookie>();

	@Override
	public Object getSelf()
	{
		return this;
	}

	@Override
	public void copyInto(app.array2.ObjectArray array, int index)
	{
		// The copy is done by the backing list.
		this.entries.copyTo(array, index);
	}


	public void addCookie(Cookie cookie)
	{
		// Null is rejected before any getter is called on the cookie.
		if (cookie == null)
		{
			throw new psd.error.ArgumentNullException("cookie");
		}
		String cookieName = cookie.getName();
		String domain = cookie.getDomain();
		String path = cookie.getPath();
		// The scan runs backward from the last entry, and index ends at -1 when nothing matches.
		// For example, with 3 entries and no match, index goes 2, 1, 0, -1, and the cookie is
		// appended.
		int index = this.entries.size() - 1;
		for (; index >= 0; index--)
		{
			Cookie curCookie = this.entries.get5(index);
			// Each of the three string tests passes only when the helper returns 0.
			if (curCookie.getVersion() == cookie.getVersion() && app.array2.StringUtils2.compareWithCulture(domain, curCookie.getDomain(), true, lib.core.common.ported.system.runtime.calendars.CallContext.invariantCulture()) == 0 && app.array2.StringUtils2.compareWithCulture(cookieName, curCookie.getName(), true, lib.core.common.ported.system.runtime.calendars.CallContext.invariantCulture()) == 0 && app.array2.StringUtils2.compareWithCulture(path, curCookie.getPath(), true, lib.core.common.ported.system.runtime.calendars.CallContext.invariantCulture()) == 0)
			{
				break;
			}
		}
		if (index == -1)
		{
			this.entries.add5(cookie);
		}
		else
		{
			// A replaced cookie keeps the list position of the entry it overwrites.
			this.entries.set2(index, cookie);
		}
	}

	@Override
	public app.collections.Cursor2 iterator_2()
	{
		return this.entries.iterator_2();
	}

	@Override
	public Iterator iterator()
	{
		return this.iterator_2();
	}
	
	@Override
	public int size()
	{
		return this.entries.size();
	}

	final static class CookieComparator implements Comparator
	{
		@Override
		public final int compare(Object x, Object y)
		{
			Cookie firstCookie = (Cookie) x;
			Cookie secondCookie = (Cookie) y;
			// A null on either side makes the two cookies compare as equal.
			if (firstCookie == null || secondCookie == null)
			{
				return 0;
			}
			// a leading '.' of the domain is not counted
			int domLen = secondCookie.getDomain().length() - (secondCookie.getDomain().charAt(0) == 46 ? 1 : 0);
			domLen -= (firstCookie.getDomain().length() - (firstCookie.getDomain().charAt(0) == 46 ? 1 : 0));
			if (domLen == 0)
			{
				domLen = secondCookie.getPath().length() - firstCookie.getPath().length();
			}
			// The result is positive when the second cookie's domain or path is longer, so a sort
			// puts longer domains first.
			return domLen;
		}
	}
}
