/*
 * Base class for font caches that hold a FontFamilyRegistry, which the subclass constructor
 * stores. Font lookups lock on that collection. dispose and finalize both go through
 * disposeNative, with true for explicit disposal and false from the finalizer.
 */
package app.lib.core.system.internal.impl.text;

import psd.error.ArgumentException;
import font.family.FontFamilyRegistry;
import app.canvas.Font2;
import app.arrays.Disposable;
import app.array2.ObjectSink;

public abstract class FontResourceBase implements Disposable {
    
    protected FontFamilyRegistry fontCollection;

    public FontFamilyRegistry getFontCache() {
        return fontCollection;
    }

    public Font2[] getFontFamilies() {
        // A null collection, such as after FontFileCache disposal, is reported as an invalid
        // parameter.
        if (fontCollection == null) {
            throw new ArgumentException("Parameter is not valid");
        }

        synchronized (fontCollection) {
            return fontCollection.getFonts();
        }
    }

    protected void disposeNative(boolean disposing) {}

    @Override
    public void dispose() {
        disposeNative(true);
        ObjectSink.discard(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        disposeNative(false);
    }

}
