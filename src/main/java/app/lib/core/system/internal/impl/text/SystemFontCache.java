/*
 * Builds a font cache over the installed system fonts. It wraps the family map of SystemFonts in a
 * FontFamilyRegistry, stores it in the inherited field, then initializes it with the Font2 list
 * built from that map for this cache and with the system font folders as the face source.
 */
package app.lib.core.system.internal.impl.text;

import font.family.FontFamilies;
import font.family.FontFamilyRegistry;
import font.family.SystemFonts;

public final class SystemFontCache extends FontResourceBase {
    
    public SystemFontCache() {
        super();
        
        FontFamilyRegistry fontCollection = new FontFamilyRegistry(SystemFonts.getFontMap());

        this.fontCollection = fontCollection;
        fontCollection.initialize(
            FontFamilies.createFonts(
                fontCollection.getFamilyMap(), 
                this
            ), 
            app.net.block.SystemFonts.getInstance()
        );
    }

    @Override
    protected final void disposeNative(boolean disposing) {
        // Adds nothing to the base cleanup, so the collection field stays set after disposal.
        super.disposeNative(disposing);
    }
    
}
