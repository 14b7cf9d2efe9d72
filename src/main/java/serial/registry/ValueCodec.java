/*
 * Declares the write and read pair that every registered serializer provides for one value type.
 */
package serial.registry;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public interface ValueCodec
{
    void write(Object data, BinaryWriter writer);

    Object read(BinaryReader reader);
}
