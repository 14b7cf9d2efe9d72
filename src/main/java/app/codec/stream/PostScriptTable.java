/*
 * Parses, edits and writes back a font's PostScript name table. The constructor reads the fixed
 * header and, for version 0x20000 only, a per-glyph array of name indexes followed by the
 * length-prefixed custom names. restoreGlyphNames rebuilds that array and list for a new glyph
 * numbering. writeTo emits every field in the same order it was read. Versions 0x10000 and 0x30000
 * carry no glyph data, and every method throws on any other version.
 */
package app.codec.stream;

import app.array2.MathOps;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.BinaryWriter;
import canvas.model.IntObjectMap;
import psd.error.InvalidOperationException;

final class PostScriptTable extends CffFontBuilder {
    private int version;
    private int italicAngle;
    short underlinePosition;
    short underlineThickness;
    private int isFixedPitch;
    private int minMemType42;
    private int maxMemType42;
    private int minMemType1;
    private int maxMemType1;
    /*v2.0*/
    private int glyphCount;
    private int[] glyphNameIndexes;
    private ResizableList<String> glyphNames;

    PostScriptTable(BinaryReader reader) {
        version = reader.readInt();
        italicAngle = reader.readInt();
        underlinePosition = reader.readShort();
        underlineThickness = reader.readShort();
        isFixedPitch = reader.readInt();
        minMemType42 = reader.readInt();
        maxMemType42 = reader.readInt();
        minMemType1 = reader.readInt();
        maxMemType1 = reader.readInt();
        switch (version) {
            case 0x10000:
            case 0x30000:
                break;
            case 0x20000:
                // The unsigned 16-bit count read here both sizes glyphNameIndexes and is kept in
                // glyphCount for writeTo.
                glyphNameIndexes = new int[glyphCount = TypeUtil.castToInt32(reader.readUnsignedShort(), 8)];
                int maxInt = 0;
                for (int i = 0; i < glyphNameIndexes.length; i++) {
                    int rawIndex = reader.readUnsignedShort();
                    int nameIndex = TypeUtil.castToInt32(rawIndex, 8);
                    glyphNameIndexes[i] = nameIndex;
                    // Indexes above 0x7FFF are stored but left out of the maximum, so they never
                    // raise the number of names read below.
                    if(TypeUtil.castToUInt16(rawIndex, 8) > 0x7FFF) {
                        continue;
                    }
                    maxInt = MathOps.maxInt(nameIndex, maxInt);
                }
                // An index of 0x102 or more refers to custom name number index minus 0x102. For
                // example, a highest index of 0x105 means four names (0x105 - 0x102 + 1) follow.
                maxInt -= 0x102;
                int nameCount = maxInt + 1;
                // When every index is below 0x102, the count comes out zero or negative and is
                // clamped, so no names are read.
                if(nameCount < 0) {
                    nameCount = 0;
                }
                glyphNames = new ResizableList<>(nameCount);
                for (int i = 0; i < nameCount; i++) {
                    // Each name is one unsigned length byte (0 to 255) followed by that many
                    // bytes.
                    byte[] rawName = reader.readBytes(reader.readByte() & 0xff);
                    glyphNames.addItem(TextCodec.getInstance().getString(rawName));
                }
                break;
            default:
                throw new InvalidOperationException("Unexpected PostScript table version.");
        }
    }

    /**
     * Remaps names to a new glyph numbering. Each remapping key is an old glyph id used to index
     * glyphNameIndexes, and each value is a new id that must be below remapping.size().
     */
    final void restoreGlyphNames(IntObjectMap remapping) {
        /* Only in version 2.0, we may have custom glyph names embedded in it. */
        minMemType42 = 0;
        maxMemType42 = 0;
        minMemType1 = 0;
        maxMemType1 = 0;
        switch (version) {
            case 0x10000:
            case 0x30000:
                break;
            case 0x20000: {
                int[] newGlyphNameIndexes = new int[remapping.size()];
                ResizableList<String> newGlyphNames = new ResizableList<>();
                for (int i = 0; i < remapping.size(); i++) {
                    int key = remapping.keyAt(i);
                    int value = TypeUtil.unbox(remapping.valueAt(i), int.class);
                    int nameIndex = glyphNameIndexes[key];
                    // Indexes below 0x102 or above 0x7FFF do not refer to a custom name, so they
                    // are kept as they are.
                    if (nameIndex < 0x102 || nameIndex > 0x7FFF) {
                        newGlyphNameIndexes[value] = TypeUtil.castToInt32(TypeUtil.castToUInt16(nameIndex, 9), 8);
                    } else {
                        // Only names still referenced are copied. The new index is the name's
                        // first position in newGlyphNames plus 0x102, so the first copied name
                        // gets 0x102.
                        String glyphName = glyphNames.getItem(nameIndex - 0x102);
                        if (newGlyphNames.indexOf(glyphName) < 0) {
                            newGlyphNames.addItem(glyphName);
                        }
                        newGlyphNameIndexes[value] = TypeUtil.castToInt32(TypeUtil.castToUInt16((newGlyphNames.indexOf(glyphName) + 0x102), 9), 8);
                    }
                }
                // The count now equals the number of remapped glyphs, which matches the length of
                // the new index array.
                glyphCount = TypeUtil.castToInt32(TypeUtil.castToUInt16(remapping.size(), 9), 8);
                glyphNameIndexes = newGlyphNameIndexes;
                glyphNames = newGlyphNames;
                break;
            }
            default:
                throw new InvalidOperationException("Unexpected PostScript table version.");
        }
    }

    @Override
    final void writeTo(BinaryWriter writer) {
        writer.writeIntValue(version);
        writer.writeIntValue(italicAngle);
        writer.writeShort(underlinePosition);
        writer.writeShort(underlineThickness);
        writer.writeIntValue(isFixedPitch);
        writer.writeIntValue(minMemType42);
        writer.writeIntValue(maxMemType42);
        writer.writeIntValue(minMemType1);
        writer.writeIntValue(maxMemType1);
        switch (version) {
            case 0x10000:
            case 0x30000:
                break;
            case 0x20000: {
                // The count is written before the indexes, matching the read order. It is expected
                // to equal glyphNameIndexes.length.
                writer.writeShort(glyphCount);
                for (int index : glyphNameIndexes) {
                    writer.writeShort(index);
                }
                for (int i = 0; i < glyphNames.size(); i++) {
                    String glyphName = glyphNames.getItem(i);
                    // The name's length must fit in the single length byte written below, so names
                    // longer than 255 characters throw.
                    if(glyphName.length() > 255) {
                        throw new InvalidOperationException("The PostScript glyph name is too long.");
                    }
                    byte[] names = TextCodec.getInstance().getBytes(glyphName);
                    writer.writeByte((byte) names.length);
                    writer.writeBytes(names, 0, names.length);
                }
                break;
            }
            default:
                throw new InvalidOperationException("Unexpected PostScript table version.");
        }
    }
}
