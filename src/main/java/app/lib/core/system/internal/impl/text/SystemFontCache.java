/*
 * Builds a font cache over the installed system fonts. It wraps InstalledFonts.create() in a
 * NativeFontCollection, stores it in the inherited field, then attaches the system font source
 * through a binding of the collection handle to this cache.
 */
package app.lib.core.system.internal.impl.text;

import app.lib.core.system.internal.impl.fonts.FontCollections;
import app.lib.core.system.internal.impl.fonts.InstalledFonts;
import app.lib.core.system.internal.impl.fonts.NativeFontCollection;
import app.lib.core.system.internal.impl.fontsources.SystemFonts;

public final class SystemFontCache extends FontResourceBase {
    
    public SystemFontCache() {
        super();
        
        NativeFontCollection fontCollection = new NativeFontCollection(InstalledFonts.create());

        this.fontCollection = fontCollection;
        fontCollection.attachFonts(
            FontCollections.bind(
                fontCollection.getHandle(), 
                this
            ), 
            SystemFonts.getSource()
        );
    }

    @Override
    protected final void disposeNative(boolean disposing) {
        // Adds nothing to the base cleanup, so the collection field stays set after disposal.
        super.disposeNative(disposing);
    }
    
}
