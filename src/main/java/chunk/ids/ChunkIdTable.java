/*
 * Gives each ChunkId constant a display name, with one addEntry call per constant.
 */
package chunk.ids;

import image.png.util.BitFlags;

final class ChunkIdTable extends BitFlags.MaskFlags
{
    /**
     * Package-private and built by ChunkId's static initializer, which passes ChunkId.class as the
     * container and Integer.class as the value type.
     */
    ChunkIdTable(Class container, Class type)
    {
        super(container, type);
        // Entries follow the values 0 to 23, and names keep their own casing, such as FGbz for
        // FGBZ. A new ChunkId constant needs a matching entry here.
        addEntry("Unknown", ChunkId.UNKNOWN);
        addEntry("Form", ChunkId.FORM);
        addEntry("Form_Djvm", ChunkId.FORM_DJVM);
        addEntry("Form_Djvu", ChunkId.FORM_DJVU);
        addEntry("Form_Djvi", ChunkId.FORM_DJVI);
        addEntry("Form_Thum", ChunkId.FORM_THUM);
        addEntry("Dirm", ChunkId.DIRM);
        addEntry("Navm", ChunkId.NAVM);
        addEntry("Anta", ChunkId.ANTA);
        addEntry("Antz", ChunkId.ANTZ);
        addEntry("Txta", ChunkId.TXTA);
        addEntry("Txtz", ChunkId.TXTZ);
        addEntry("Djbz", ChunkId.DJBZ);
        addEntry("Sjbz", ChunkId.SJBZ);
        addEntry("FG44", ChunkId.FG44);
        addEntry("BG44", ChunkId.BG44);
        addEntry("TH44", ChunkId.TH44);
        addEntry("WMRM", ChunkId.WMRM);
        addEntry("FGbz", ChunkId.FGBZ);
        addEntry("Info", ChunkId.INFO);
        addEntry("Incl", ChunkId.INCL);
        addEntry("BGjp", ChunkId.BGJP);
        addEntry("FGjp", ChunkId.FGJP);
        addEntry("Smmr", ChunkId.SMMR);
    }
}
