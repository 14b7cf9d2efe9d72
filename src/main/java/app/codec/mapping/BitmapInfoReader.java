/*
 * Builds a Particle by reading its fields in a fixed stream order: a header through MacroBuilder,
 * then a run of ints and floats, and finally a shape from LevelFactory. Reordering any read shifts
 * every later field.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Particle;

public class BitmapInfoReader {
    public static Particle read(BinaryReader reader) {
        Particle obj = new Particle();
        obj.setHeader(MacroBuilder.buildHeader(reader));
        obj.setTimestamp(reader.readInt32());
        // Priority and depth each take a full 4-byte int and are narrowed to short, dropping the
        // high 16 bits.
        obj.setPriority((short) reader.readInt32());
        obj.setZOrder(reader.readInt32());
        obj.setLifetime(reader.readInt32());
        obj.setMass(reader.readInt32());
        obj.setDepth((short) reader.readInt32());
        obj.setVelocity(reader.readSingle());
        obj.setPosX(reader.readInt32());
        obj.setAlpha(reader.readSingle());
        obj.setAngle(reader.readSingle());
        obj.setRadius(reader.readSingle());
        obj.setColorIndex(reader.readInt32());
        obj.setSpriteIndex(reader.readInt32());
        obj.setFrameIndex(reader.readInt32());
        // LevelFactory gets the particle with all earlier fields already set, so the shape must be
        // read last.
        obj.setShape(new LevelFactory(obj).toLevel(reader));
        return obj;
    }
}
