/*
 * Table from names to long values whose lookups fall back first to the "*" entry and then to a
 * fixed default. The table uses an invariant culture hasher, and a new instance can copy every
 * entry from another one.
 */
package app.runtime.framework.platform.system.core.net.config;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.CultureHasher;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import app.collect.Types;

/**
 * Maps names to long values, with "*" as the fallback entry.
 */
public class CharStringTree
{
    private NetHashtable table;

    /**
     * Entries are copied only when the argument is a CharStringTree, so null or any other object
     * gives an empty table.
     */
    public CharStringTree(Object sendFunc)
    {
        table = new NetHashtable(CultureHasher.getInvariant(), String.CASE_INSENSITIVE_ORDER);

        if ((sendFunc != null) && (Types.isInstance(sendFunc, CharStringTree.class)))
        {
            CharStringTree cookie = (CharStringTree)sendFunc;

            // Copy the entries of the given instance
            for (String key : (ICollection<String>)cookie.table.getKeys())
            {
                table.set(key, cookie.table.lookup(key));
            }
        }
    }

    public long getLong(String key)
    {
        Object value = table.lookup(key);
        // Fall back to the wildcard entry
        if (value == null)
            value = table.lookup("*");

        if (value == null)
            return Types.makeLong(2, 9);
        else
            return Types.convert(value, long.class).longValue();
    }

}
