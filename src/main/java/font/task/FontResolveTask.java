/*
 * Reports whether a family and style can be found in the cache, installing the font file if
 * needed. When the first lookup fails, the file is copied into the cache's font folder unless it
 * is already there. It is then added to systemFonts and looked up again. Any RuntimeException
 * during this leaves the result false.
 */
package font.task;

import app.array2.GuidFormatter;
import app.array2.StringUtils;
import app.canvas.Font2;
import app.geometry.SafeInvoker;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;

final class FontResolveTask extends SafeInvoker.ResultTask<Boolean> {
    private FontCache cache;
    private String familyName;
    private int style;
    private String path;

    FontResolveTask(
            final FontCache cache, final String familyName, final int style, final String path) {
        this.cache = cache;
        this.familyName = familyName;
        this.style = style;
        this.path = path;
    }

    private Boolean resolve() {
        Font2 fi = this.cache.findStyleInfo(this.familyName, this.style);

        if (fi == null)
            try {
                final String prefix;
                prefix = GuidFormatter.newGuid().toString();

                final String dstPath;
                // The copy's name is a new GUID followed by the source file's name, and it is
                // placed in FontCache.systemDir, the folder the cache resets on construction.
                dstPath = StringUtils.concatObjects(prefix, Alignment.setX(this.path));

                final String localized;
                localized = Alignment.combinePath(FontCache.systemDir, dstPath);

                // The copy runs only when the target is missing, so an existing file is reused as
                // it is.
                if (!FileUtils2.exists(localized))
                    FileUtils2.copyFile(this.path, localized, true);

                this.cache.systemFonts.addFontFile(localized);
                // A second lookup is needed because the result depends on whether addFont made the
                // style findable.
                fi = this.cache.findStyleInfo(this.familyName, this.style);
            } catch (final RuntimeException ex) {
                // a font that cannot be installed counts as not resolved
            }

        return fi != null;
    }

    @Override
    public final Object compute() {
        return resolve();
    }
}
