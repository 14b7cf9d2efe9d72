/*
 * Character-filter base plus a helper whose attach sets a filter's owning font entry; the helper's
 * constructor keeps none of its arguments.
 */
package xmp.model;

import font.table.FontEntry;

public class SchemaBase extends TextFilter {

        public static class SchemaHelper {
            public SchemaHelper(String ns, boolean pdfKey, boolean pngKey)
            {
            }

            public static void attach(TextFilter instance, FontEntry entry)
            {
                instance.setOwner(entry);
            }
        }

    public static boolean clearAll(PropertySet[] set)
    {
        // The array needs at least one slot, otherwise indexing throws before anything is cleared.
        set[0] = null;

        return false;
    }
}
