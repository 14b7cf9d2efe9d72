/*
 * Reads and writes a ClipPlayer as mode, phase, a 32-bit float limit and a clip. BitReader
 * interprets the clip according to the mode.
 */
package app.codec2;

import app.anim.ClipPlayer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class PaletteCodec {
  public static ClipPlayer read(BinaryReader reader) {
    ClipPlayer palette = new ClipPlayer();

    palette.setMode(reader.readInt32());
    palette.setPhase(reader.readInt32());
    palette.setLimit(reader.readSingle());

    // The mode has to be stored before this call because FlagsCodec receives it to decide how the
    // clip is laid out.
    palette.setClip(FlagsCodec.readFlagged(palette.getMode(), reader));
    return palette;
  }

  public static void write(ClipPlayer obj, BinaryWriter writer) {
    writer.writeInt(obj.getMode());
    writer.writeInt(obj.getPhase());
    writer.writeFloat(obj.getLimit());

    FlagsCodec.writeFlagged(obj.getClip(), obj.getMode(), writer);
  }
}
