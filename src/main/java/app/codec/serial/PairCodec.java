/*
 * Combines a separate write adapter and read adapter into one ValueCodec, forwarding each call
 * unchanged and adding no framing of its own. read therefore only reverses write when both
 * adapters agree on the format.
 */
package app.codec.serial;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class PairCodec implements ValueCodec {
    private final SerializerRegistry.WriteAdapter writer;
    private final SerializerRegistry.ReadAdapter reader;

    public PairCodec(SerializerRegistry.WriteAdapter encoder, SerializerRegistry.ReadAdapter decoder)
    {
        this.writer = encoder;
        this.reader = decoder;
    }

    @Override
    public final void write(Object value, BinaryWriter output) {
        writer.write(value, output);
    }
    
    @Override
    public final Object read(BinaryReader input) {
        return reader.read(input);
    }
}
