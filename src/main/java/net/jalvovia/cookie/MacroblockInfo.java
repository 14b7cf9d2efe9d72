/*
 * Holds cookies in a growable list where each version, domain, name and path combination appears
 * once. Keys are compared case-insensitively with the invariant culture. A matching cookie is
 * replaced in place; otherwise the new one is appended. Iteration, size and copyTo delegate to the
 * list, and the collection is its own sync root. CookieComparator orders cookies from most to
 * least specific.
 */
package net.jalvovia.cookie;

import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import app.collections.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collections.generic.GrowableList;
import app.text.collation.CultureInfo;
import java.util.Comparator;
import java.util.Iterator;

public class MacroblockInfo implements ICollection, ResettableIterable {
	private static CookieComparator COMPARATOR = new CookieComparator();
	private GrowableList<Cookie> cookies;

	public MacroblockInfo() {
		cookies = new GrowableList<Cookie>();
	}

	@Override
	public Object getSyncRoot() {
		return this;
	}

	@Override
	public void copyTo(SystemArray array, int index) {
		SystemArray.wrapVector(cookies.toArray()).copyTo(array, index);
	}

	public void add(Cookie cookie) {
		if( cookie == null )
			throw new NullArgumentException("cookie");
		// The variable domain holds the cookie name, and string holds its domain.
		String domain = cookie.getName();
		String string = cookie.getDomain();
		String string2 = cookie.getPath();

		int index = -1;
		// Scans from the end and replaces the last matching entry, so it keeps its position in the
		// list.
		for( int k = cookies.size() - 1; k >= 0; --k ) {
			Cookie cookie2 = cookies.getAt(k);
			
			if( cookie2.getVersion() != cookie.getVersion())
				continue;
			
			if( StringHelper.compareWithCulture(string, cookie2.getDomain(), true, CultureInfo.invariant()) != 0 )
				continue;
			
			if( StringHelper.compareWithCulture(domain, cookie2.getName(), true, CultureInfo.invariant()) != 0 )
				continue;
			
			if( StringHelper.compareWithCulture(string2, cookie2.getPath(), true, CultureInfo.invariant()) != 0 )
				continue;
			
			index = k;
			break;
		}

		if (index == -1)
			cookies.add3(cookie);
		else
			cookies.setAt2(index, cookie);
	}

	@Override
	public ResettableIterator iterator_2() {
		return cookies.iterator_2();
	}

	@Override
	public Iterator iterator() {
		return iterator_2();
	}

	@Override
	public int size() {
		return cookies.size();
	}

	final static class CookieComparator implements Comparator {
		// longer domains (ignoring a leading dot) first, then longer paths
		@Override
		public final int compare(Object a, Object b) {
			Cookie cookie1 = (Cookie)a;
			Cookie cookie2 = (Cookie)b;
			// If either argument is null, the two count as equal.
			if( cookie1 == null || cookie2 == null ) {
				return 0;
			}
			// Domain lengths ignore one leading dot: ".a.bc" gives 5-1=4, which ties with "a.bc".
			// On a tie, path "/" against "/x/y" gives 1-4=-3, so the cookie with the longer path
			// sorts first. Domains must be non-empty, or charAt(0) throws.
			int result = (cookie2.getDomain().length() - (cookie2.getDomain().charAt(0) == '.' ? 1 : 0)) - (cookie1.getDomain().length() - (cookie1.getDomain().charAt(0) == '.' ? 1 : 0));
			if( result == 0 )
				result = cookie2.getPath().length() - cookie1.getPath().length();
			return result;
		}
	}
}
