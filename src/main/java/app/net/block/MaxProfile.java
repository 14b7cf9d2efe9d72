/*
 * Reads a maximum profile table in which numGlyphs is always read and the remaining fields only
 * for one version. Two version values are accepted: 0x00005000 stops after numGlyphs, and
 * 0x00010000 goes on to read thirteen unsigned limits. Any other version throws
 * NotSupportedException.
 */
package app.net.block;

import psd.error.NotSupportedException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

public class MaxProfile extends SubtableBase {

    public long version;

    public int numGlyphs;

    public int maxPoints;

    public int maxContours;

    public int maxCompositePoints;

    public int maxCompositeContours;

    public int maxZones;

    public int maxTwilightPoints;

    public int maxStorage;

    public int maxFunctionDefs;

    public int maxInstructionDefs;

    public int maxStackElements;

    public int maxSizeOfInstructions;

    public int maxComponentElements;

    public int maxComponentDepth;

    public MaxProfile(BinaryReader reader) {
        version = reader.readLong();
        // Read before any version check, because both accepted versions begin with it.
        numGlyphs = reader.readUnsignedShort();

        // For this version every max field keeps its default of 0, and the reader is left just
        // past numGlyphs.
        if ((version & 0xffffffffL) == 0x00005000L)
            return;

        if ((version & 0xffffffffL) != 0x00010000L)
            // 1.0 expected
            throw new NotSupportedException("Unsupported maximum profile version.");

        // Each limit is an unsigned 16-bit value widened to int, so it falls in 0-65535.
        maxPoints = reader.readUnsignedShort();
        maxContours = reader.readUnsignedShort();
        maxCompositePoints = reader.readUnsignedShort();
        maxCompositeContours = reader.readUnsignedShort();
        maxZones = reader.readUnsignedShort();
        maxTwilightPoints = reader.readUnsignedShort();
        maxStorage = reader.readUnsignedShort();
        maxFunctionDefs = reader.readUnsignedShort();
        maxInstructionDefs = reader.readUnsignedShort();
        maxStackElements = reader.readUnsignedShort();
        maxSizeOfInstructions = reader.readUnsignedShort();
        maxComponentElements = reader.readUnsignedShort();
        maxComponentDepth = reader.readUnsignedShort();
    }
}
