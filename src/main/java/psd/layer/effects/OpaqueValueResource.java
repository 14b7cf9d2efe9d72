/*
 * Stores one byte in a fixed four-byte resource body: it is read from the first byte and written
 * back, after the block header, followed by three zero bytes.
 */
package psd.layer.effects;

import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.ResourceBlock;

public class OpaqueValueResource extends ResourceBlock
    {
        // ========== Fields ==========
        private byte value;

        // ========== Constructors ==========
        public OpaqueValueResource() {
            // Without a body the value starts at -1.
            value = -1;
        }

        public OpaqueValueResource(final byte[] body)
        {
            // A body of any length but four is rejected; bytes 1 to 3 are dropped.
            if (body.length != 4) throw new CacheStateException("Invalid iOpa Resource data. Expected length of iOpaResource is 4");
            value = body[0];
        }

        // ========== Public Methods ==========
        @Override
        public final void writeBody(final SubStream output, int length)
        {
            writeHeader(output);
            byte[] b = new byte[4];
            b[0] = value;
            output.writeAll(b);
        }

        // ========== Implemented Properties ==========
        @Override
        public final int getId() {
            return 0x694F7061;
        } // iOpa

        @Override
        public final int getSignature() {
            return 0x3842494D;
        } // 8BIM

        @Override
        public final int getLength() {
            // Matches the four bytes that writeBody emits after the header.
            return 4;
        }

        // ========== Properties ==========
        public final byte getValue() {
            return value;
        }

    }
