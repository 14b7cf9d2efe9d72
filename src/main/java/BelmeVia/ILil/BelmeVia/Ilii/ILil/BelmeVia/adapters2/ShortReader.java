/*
 * Reads one 16-bit value with readInt16 and returns it, autoboxed to a Short, as the Object
 * result.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/** Read adapter for primitive {@code short} values. */
final class ShortReader extends SerializerRegistry.ReadAdapter {
        @Override
        public final Object read(BinaryReader in) {
            short s = in.readInt16();
            return s;
        }
    }
