/*
 * Reads and writes the maximum profile table: a version, the glyph count and, for the long form,
 * thirteen limit values. The constructor pulls the fields from a binary reader and accepts only
 * two versions. writeTo, reached through the inherited build, writes the same fields in the same
 * order and stops after the glyph count for the short form. Only numGlyphs is package-visible.
 */
package app.codec.stream;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.BinaryWriter;
import css.values.ComponentLookup;
import psd.error.NotSupportedException;
import app.arrays.TypeUtil;

final class MaxProfileTable extends CffFontBuilder
{
    private int maxCompositeContours;
    private int maxZones;
    private int maxTwilightPoints;
    /**
     * Compared, after convertRadix with base 10, against two constants; the constructor rejects
     * any other result.
     */
    private long version;
    int numGlyphs;
    private int maxPoints;
    private int maxFunctionDefs;
    private int maxStorage;
    private int maxComponentDepth;
    private int maxSizeOfInstructions;
    private int maxStackElements;
    private int maxContours;
    private int maxComponentElements;
    private int maxInstructionDefs;
    private int maxCompositePoints;
    
    @Override
    final void writeTo(final BinaryWriter binaryWriter) {
        binaryWriter.writeLong(this.version);
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.numGlyphs, 8));
        // The short version only carries the glyph count
        if (TypeUtil.convertRadix(this.version, 10) == 20480L) {
            return;
        }
        // Written in exactly the order the constructor reads them; reordering either side breaks a
        // read-then-build round trip.
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxPoints, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxContours, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxCompositePoints, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxCompositeContours, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxZones, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxTwilightPoints, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxStorage, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxFunctionDefs, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxInstructionDefs, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxStackElements, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxSizeOfInstructions, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxComponentElements, 8));
        binaryWriter.writeShort(TypeUtil.toUnsigned(this.maxComponentDepth, 8));
    }
    
    MaxProfileTable(final BinaryReader binaryReader) {
        this.version = binaryReader.readLong();
        this.numGlyphs = binaryReader.readUnsignedShort();
        // This is the same test as in writeTo, so a table read in short form is written back
        // short, and its limit fields stay 0.
        if (TypeUtil.convertRadix(this.version, 10) == 20480L) {
            return;
        }
        // In the long form every remaining field is read here, so none keeps its default 0.
        if (TypeUtil.convertRadix(this.version, 10) == 65536L) {
            this.maxPoints = binaryReader.readUnsignedShort();
            this.maxContours = binaryReader.readUnsignedShort();
            this.maxCompositePoints = binaryReader.readUnsignedShort();
            this.maxCompositeContours = binaryReader.readUnsignedShort();
            this.maxZones = binaryReader.readUnsignedShort();
            this.maxTwilightPoints = binaryReader.readUnsignedShort();
            this.maxStorage = binaryReader.readUnsignedShort();
            this.maxFunctionDefs = binaryReader.readUnsignedShort();
            this.maxInstructionDefs = binaryReader.readUnsignedShort();
            this.maxStackElements = binaryReader.readUnsignedShort();
            this.maxSizeOfInstructions = binaryReader.readUnsignedShort();
            this.maxComponentElements = binaryReader.readUnsignedShort();
            this.maxComponentDepth = binaryReader.readUnsignedShort();
            return;
        }
        // By this point the version and glyph count have already been consumed from the reader.
        throw new NotSupportedException("Unsupported maximum profile version.");
    }
}
