/*
 * Names 24 chunk kinds as Integer constants with consecutive values 0 to 23, and registers their
 * display names with BitFlags through ChunkIdTable.
 */
package chunk.ids;

import image.png.util.BitFlags;

public final class ChunkId extends BitFlags
{
    public static final Integer UNKNOWN = 0B0;

    public static final Integer FORM = 0B1;
    public static final Integer FORM_DJVM = 0B10;
    public static final Integer FORM_DJVU = 0B11;
    public static final Integer FORM_DJVI = 0B100;
    public static final Integer FORM_THUM = 0B101;

    public static final Integer DIRM = 0B110;
    public static final Integer NAVM = 0B111;
    public static final Integer ANTA = 0B1000;
    public static final Integer ANTZ = 0B1001;
    public static final Integer TXTA = 0B1010;
    public static final Integer TXTZ = 0B1011;
    public static final Integer DJBZ = 0B1100;
    public static final Integer SJBZ = 0B1101;

    public static final Integer FG44 = 0B1110;
    public static final Integer BG44 = 0B1111;
    public static final Integer TH44 = 0B10000;
    public static final Integer WMRM = 0B10001;

    public static final Integer FGBZ = 0B10010;
    public static final Integer INFO = 0B10011;
    public static final Integer INCL = 0B10100;
    public static final Integer BGJP = 0B10101;
    public static final Integer FGJP = 0B10110;

    public static final Integer SMMR = 0B10111;

    /**
     * Private so the class serves only as a holder of constants.
     */
    private ChunkId()
    {
    }

    /**
     * Runs after the field initializers above it, so ChunkIdTable sees every constant already
     * assigned; registration happens when ChunkId is first initialized.
     */
    static
    {
        BitFlags.register(new ChunkIdTable(ChunkId.class, Integer.class));
    }
}
