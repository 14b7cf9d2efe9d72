/*
 * Stores values under string keys and reads them back as longs, copying every entry from another
 * LongSettings at construction. A lookup tries the exact key, then "*", then a fixed default.
 */
package app.settings;

import app.collections.CultureComparator;
import app.collections.CultureStringHasher;
import app.collections.Hashtable2;
import app.collections.SizedCollection;
import app.arrays.TypeUtil;

public class LongSettings {
	
	private Hashtable2 values;
	
	public LongSettings(Object settings) {
		values = new Hashtable2(CultureStringHasher.getInstance(), CultureComparator.getInstance());
		
		// A null argument or one of any other type leaves the table empty.
		if (settings != null && TypeUtil.isInstance(settings, LongSettings.class)) {
			final LongSettings old = (LongSettings) settings;
			
			for (final String key : (SizedCollection<String>) old.values.getKeyCollection()) {
				values.putEntry(key, old.values.getValue2(key));
			}
		}
	}
	
	public long lookupLong(String key) {
		Object found = values.getValue2(key);
		
		// fall back to the wildcard entry
		if (found == null) {
			found = values.getValue2("*");
		}
		
		// If neither the key nor "*" is present, the default built by TypeUtil.pack is returned.
		if (found == null) {
			return TypeUtil.pack(2, 9);
		}

		return TypeUtil.convert(found, long.class).longValue();
	}

}
