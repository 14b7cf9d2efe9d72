/*
 * Base for converters from YCbCr to RGB. It holds static chroma tables that are built once when
 * the class loads and are shared by every instance and subclass. It also holds a per-instance
 * lookup table that initialize replaces with a new byte table from TableFactory. Subclasses index
 * that table at Y plus a chroma term plus its size.
 */
package image.color.convert;

import jpeg.progressive.LookupTable;
import jpeg.progressive.TableFactory;
import app.arrays.TypeUtil;

public abstract class YcbcrConverter extends ColorConverter {

    protected static int[] crToRTable;
    protected static int[] cbToBTable;
    protected static int[] crToGTable;
    protected static int[] cbToGTable;
    protected LookupTable lookupTable;

    public YcbcrConverter() {
        this.lookupTable = new LookupTable();
    }

    private static int toFixed16(double value) {
        double scaled = value * 65536.0 + 0.5;
        return TypeUtil.getStringList(scaled);
    }

    @Override
    protected void validate() {
        this.lookupTable = TableFactory.newByteTable();
    }

    // 16.16 fixed-point chroma tables, indexed by the unsigned Cb or Cr value
    static {
        int half = 32768;
        crToRTable = new int[256];
        cbToBTable = new int[256];
        crToGTable = new int[256];
        cbToGTable = new int[256];

        for(int index = 0; index < 256; ++index) {
            int chroma = index - 128;
            // Red and blue entries get half added and are shifted down to whole numbers here.
            // Green entries stay in 16.16 form, with the half only in cbToG, so readers add both
            // green terms and shift once. At index 128 the chroma is 0, so crToR[128] is 0 and
            // cbToG[128] is 32768.
            crToRTable[index] = (toFixed16(1.402) * chroma + half) >> 16;
            cbToBTable[index] = (toFixed16(1.772) * chroma + half) >> 16;
            crToGTable[index] = -toFixed16(0.71414) * chroma;
            cbToGTable[index] = -toFixed16(0.34414) * chroma + half;
        }

    }
}
