/*
 * Holds a class identifier as raw bytes and writes it as a four-byte length field followed by the
 * bytes, and size gives the total written. A four-byte identifier is marked by a zero length field
 * instead of its real length.
 */
package psd.layer.effects;

import app.geometry.ByteConverter;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class ClassId
    {
        // ========== Fields ==========
        private final byte[] bytes;
        /**
         * True for the int constructor, and whenever a given name or array is exactly four bytes
         * long.
         */
        private boolean fourBytes = true;

        // ========== Constructors ==========
        public ClassId(int name)
        {
            bytes = ByteConverter.intToBytes(name);
        }

        public ClassId(final String name)
        {
            if (name == null) throw new ArgumentNullException("classID");
            if (name.length() == 0) throw new ArgumentOutOfRangeException("classID", "Must have at least one symbol.");
            bytes = TextCodec.getInstance().getBytes(name);
            fourBytes = bytes.length == 4;
        }

        public ClassId(final byte[] bytes)
        {
            if (bytes == null) throw new ArgumentNullException("classID");
            // The caller's array is kept, not copied, so later changes to it show up here.
            this.bytes = bytes;
            fourBytes = bytes.length == 4;
        }

        // ========== Public Methods ==========
        public final void write(final SubStream output)
        {
            // A 4-byte id writes four zero bytes and then its bytes, 8 in all; a 6-byte id writes
            // the length 6 and then its bytes, 10 in all, matching size.
            if (fourBytes) output.writeAll(new byte[4]);
            else output.writeAll(ByteConverter.intToBytes(bytes.length));
            output.writeAll(bytes);
        }

        public final String asString()
        {
            int stringLength = bytes.length;
            // Decoding stops at the first zero byte, so trailing zero padding is dropped.
            for (int i = 0; i < bytes.length; i++)
            {
                if ((bytes[i] & 0xFF) == 0)
                {
                    stringLength = i;
                    break;
                }
            }
            return TextCodec.getInstance().getString(bytes, 0, stringLength);
        }

        /**
         * The name that the identifier spells, the same as asString.
         */
        public final String getName()
        {
            return asString();
        }

        public final int size() {
            return 4 + bytes.length;
        }
    }
