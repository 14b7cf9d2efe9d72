/*
 * Collects image emitters together with two tables of destination writers, one keyed by name and
 * one by page index. writeAll hands both tables to each emitter in the order the emitters were
 * added. Destinations must therefore be registered before writeAll for emitters to see them.
 */
package pdf.writer;

import app.collections.CompareInfo;
import app.collections2.ResizableList;
import app.raster.DefaultSettings;

class FilterChain
{
    private final ResizableList<ImageEmitter> filters = new ResizableList<>();

    private final CompareInfo namedEntries = DefaultSettings.getDefaults();

    private final CompareInfo indexedEntries = DefaultSettings.getDefaults();

    final void writeAll(PdfWriter writer)
    {
        for (int i = 0; i < filters.size(); i++)
        {
            ImageEmitter imageEmitter = filters.get5(i);
            imageEmitter.emit(writer, namedEntries, indexedEntries);
        }
    }

    final void addIndexed(int pageIndex, DestinationWriter destinationWriter)
    {
        // The page index is stored under its decimal string, so page 3 uses the key "3".
        indexedEntries.putEntry(String.valueOf(pageIndex), destinationWriter);
    }

    final void add(ImageEmitter imageEmitter)
    {
        filters.add5(imageEmitter);
    }

    final void addNamed(String name, DestinationWriter destinationWriter)
    {
        namedEntries.putEntry(name, destinationWriter);
    }
}
