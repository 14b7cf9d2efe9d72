/*
 * Reads one boolean and returns it as a Boolean; PrimitiveAdapters registers it as the reader for
 * Boolean.class, and it reads no null marker first.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/** Read adapter for boxed {@link Boolean} values. */
final class StringReader2 extends SerializerRegistry.ReadAdapter {
        @Override
        public final Object read(BinaryReader in) {
            return in.readBoolean();
        }
    }
