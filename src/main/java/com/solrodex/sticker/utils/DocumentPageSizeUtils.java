/*
 * Page sizes for saved documents, in points (1/72 inch), as {width, height}: 0 is A3, 1 is A4,
 * 2 is A5 and 3 is US Letter; any other number gives A4.
 */
package com.solrodex.sticker.utils;

public class DocumentPageSizeUtils {

    public static Double[] getPageSize(int type) {
        switch (type) {
            case 0:
                return new Double[]{842.0, 1191.0};
            case 2:
                return new Double[]{420.0, 595.0};
            case 3:
                return new Double[]{612.0, 792.0};
            default:
                return new Double[]{595.0, 842.0};
        }
    }
}
