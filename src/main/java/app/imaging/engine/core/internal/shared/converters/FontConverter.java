/*
 * Builds a Frame record from a font and accepts only unit code 3. The record takes the font's
 * name, its converted size, its style bits and its character set.
 */
package app.imaging.engine.core.internal.shared.converters;

import app.codec.model.Frame;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import psd.error.ArgumentOutOfRangeException;

/**
 * Converts fonts to font records.
 */
public final class FontConverter {
    public static Frame convertFont(FontDescriptor font) {
        if (font.getUnits() != 3) {
            throw new ArgumentOutOfRangeException("font", "Support only Point unit.");
        }

        Frame fontRecord = new Frame();
        fontRecord.setLabel(font.getName());
        fontRecord.setPriority(TypeUtil.convert(font.getSize(), 13));
        // Style bit 0x1 selects weight 700, else 400; bits 0x2, 0x4 and 0x8 each become a 0 or 1
        // byte, so style 0x5 gives 700 with highByte 1.
        fontRecord.setTicks((font.getStyle() & 0x1) == 0x1 ? 700 : 400);
        fontRecord.setMidByte((byte) ((font.getStyle() & 0x2) == 0x2 ? 1 : 0));
        fontRecord.setHighByte((byte) ((font.getStyle() & 0x4) == 0x4 ? 1 : 0));
        fontRecord.setFlagByte((byte) ((font.getStyle() & 0x8) == 0x8 ? 1 : 0));
        fontRecord.setLowByte((byte) font.getCharSet());
        return fontRecord;
    }
}
