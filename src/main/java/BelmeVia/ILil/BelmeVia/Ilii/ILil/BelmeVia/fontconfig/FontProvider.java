/*
 * Both factories return a new CompareInfo on each call: createProvider builds a Hashtable2 with
 * AbstractStringComparator.reversedInstance(), and getDefaultProvider returns a list from
 * CollectionFactory.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

import app.array2.AbstractStringComparator;
import app.collections.list.CollectionFactory;

public class FontProvider {

	public static app.collections.CompareInfo createProvider() {
		return new app.collections.Hashtable2(AbstractStringComparator.reversedInstance());
	}

	public static app.collections.CompareInfo getDefaultProvider() {
		return CollectionFactory.newList();
	}
}
