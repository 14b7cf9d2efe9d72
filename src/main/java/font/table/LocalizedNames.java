/*
 * Keeps font names recorded under numeric locale ids and picks one to show, preferring the English
 * ids listed in getName. add keeps only the first name for each locale id, while a second table
 * records every distinct name so containsName and equals can test membership.
 */
package font.table;

import app.collect.Types;
import app.arrays.ObjectHelper;
import app.arrays.StringHelper;
import app.collections.generic.HashTable;
import java.util.Iterator;

public class LocalizedNames {
    private HashTable<Integer, String> idToName = new HashTable<Integer, String>();
    /**
     * Every value stored here is 0, and only the keys are ever read.
     */
    private HashTable<String, Integer> nameToId = new HashTable<String, Integer>();

    public LocalizedNames() {
    }

    public LocalizedNames(String name) {
        this.add(name, 1033);
    }

    /**
     * Takes the first non-empty name in the table's key order, but an English id replaces it and
     * ends the scan. For example, keys 2052 then 3081 return the 3081 name. With nothing stored,
     * the result is the empty string.
     */
    public String getName() {
        String name = StringHelper.EMPTY;
        Iterator<Integer> keyIterator = this.idToName.getKeys().iterator();

        while (keyIterator.hasNext()) {
            int localeId = keyIterator.next();

            if (StringHelper.equalsNullSafe(name, StringHelper.EMPTY)) {
                name = this.idToName.get(localeId);
            }

            // English locales take precedence over the first name found.
            if (localeId == 1033 || localeId == 3081 || localeId == 2057 || localeId == 4105 || localeId == 5129) {
                name = this.idToName.get(localeId);
                break;
            }
        }

        return name;
    }

    /**
     * The first add for a locale id wins, and a repeated name is recorded only once.
     */
    public void add(String name, int localeId) {
        if (!this.nameToId.containsKey(name)) {
            this.nameToId.Add(name, 0);
        }

        if (!this.idToName.containsKey(localeId)) {
            this.idToName.Add(localeId, name);
        }

    }

    public boolean containsName(String name) {
        return this.nameToId.containsKey(name);
    }

    @Override
    public boolean equals(Object obj) {
        // A String argument is equal when it is one of the stored names, and anything else
        // compares by reference.
        String str = Types.cast(obj, String.class);
        return str != null ? this.containsName(str) : ObjectHelper.referenceEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
