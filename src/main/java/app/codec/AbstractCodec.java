/*
 * Frames a value serialized by a BinaryFormatter inside a binary record: a presence flag, then the
 * absolute stream position where the record ends, then the formatter's bytes. Subclasses register
 * surrogates through registerType into the registry that the constructor attached to the
 * formatter, and write and read then share that one formatter.
 */
package app.codec;

import app.cache.StateHolder;
import app.cache.Surrogate;
import app.cache.SurrogateRegistry;
import app.file.ByteStream;
import com.lanvitec.lib.internal.port.system.binary.BinaryFormatter;
import serial.registry.ValueCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public abstract class AbstractCodec implements ValueCodec
{
  private final BinaryFormatter writer = new BinaryFormatter();
  private final SurrogateRegistry registry = new SurrogateRegistry();

  protected AbstractCodec()
  {
    writer.attach(registry);
  }

  protected final <T> void registerType(Class<T> type, Surrogate surrogate)
  {
    registry.addSurrogate(TypeUtil.typeKey(type), new StateHolder(0xFF), surrogate);
  }

  //---------------------------------------------------------------------------------------------
  // INTERFACE METHODS
  //---------------------------------------------------------------------------------------------

  @Override
  public final void write(Object value, BinaryWriter o)
  {
    // A null value is written as a single false flag and nothing else; read returns null when it
    // sees that flag.
    o.writeBoolean(value != null);
    if (value == null)
    {
      return;
    }

    ByteStream s = o.getBaseStream();
    long position = s.position2();
    // Placeholder for the end position, which is known only after serialization; it is overwritten
    // below, and the stream is then moved back to the end so later writes follow the record.
    o.writeLong(0);

    writer.setValue(s, value);

    long endPos = s.position2();
    s.setPosition(position);
    o.writeLong(endPos);
    s.setPosition(endPos);
  }

  @Override
  public final Object read(BinaryReader o)
  {
    if (!o.readBoolean())
    {
      return null;
    }

    long endPos = o.readInt64();
    ByteStream s = o.getBaseStream();

    try
    {
      return writer.getValue(s);
    }
    finally
    {
      // Seeking to the recorded end in finally leaves the stream after this record even if
      // deserialize consumes fewer bytes or throws, so the next read starts at the right place.
      s.setPosition(endPos);
    }
  }
}
