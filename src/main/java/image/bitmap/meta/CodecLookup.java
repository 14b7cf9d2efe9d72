/*
 * Indexes all loaded codec entries by their secondary attributes once, when the class loads, so
 * findCodecFor is a single map lookup on the options' guid instead of the scan that
 * BitmapCodecRegistry does.
 */
package image.bitmap.meta;

import app.collections.Hashtable2;
import app.image.metafile.ConverterOptions;
import app.image.metafile.ImageEntry;

public final class CodecLookup {
    private static final Hashtable2 codecsByName;

    static {
        codecsByName = new Hashtable2();
        for (ImageEntry entry : ImageEntry.loadAll()) {
            codecsByName.putEntry(entry.getSecondaryAttributes(), entry);
        }
    }

    public static ImageEntry findCodecFor(ConverterOptions settings) {
        return (ImageEntry) codecsByName.getValue2(settings.getGuid());
    }
}
