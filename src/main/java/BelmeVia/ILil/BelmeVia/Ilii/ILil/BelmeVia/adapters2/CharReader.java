/*
 * Reads a single char with readChar and returns it autoboxed to a Character; PrimitiveAdapters
 * registers it for Character.TYPE.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/** Read adapter for primitive {@code char} values. */
final class CharReader extends SerializerRegistry.ReadAdapter {
        @Override
        public final Object read(BinaryReader in) {
            char ch = in.readChar();
            return ch;
        }
    }
