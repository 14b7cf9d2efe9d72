/*
 * Registers with Adapter, when the class loads, the numeric codes of PDF object kinds. The
 * typeCode values of the nodes here match these entries: Name 3, Comment 4 and Header 12. The
 * private constructor prevents instances.
 */
package app.codec.number;

import app.arrays.Adapter;
import app.arrays.Adapter.EnumRegistry;

public final class PdfObjectType extends Adapter
{
    private PdfObjectType() {}

    static
    {
        EnumRegistry collection = new EnumRegistry(PdfObjectType.class, Integer.class) {
            {
                add("None", 0L);
                add("Null", 1L);
                add("String", 2L);
                add("Name", 3L);
                add("Comment", 4L);
                add("Boolean", 5L);
                add("Array", 6L);
                add("Dictionary", 7L);
                add("Object", 8L);
                add("Stream", 9L);
                add("Number", 10L);
                add("Trailer", 11L);
                add("Header", 12L);
            }
        };
        register(collection);
    }
}
