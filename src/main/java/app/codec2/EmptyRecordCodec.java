/*
 * Consumes three 32-bit integers, twelve bytes in all, discards them and returns a new
 * EmptyRecord.
 */
package app.codec2;

import app.anim.EmptyRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class EmptyRecordCodec {
  public static EmptyRecord read(BinaryReader reader) {
    EmptyRecord obj = new EmptyRecord();

    reader.readInt32();
    reader.readInt32();
    reader.readInt32();

    return obj;
  }
}
