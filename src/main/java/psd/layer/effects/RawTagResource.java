/*
 * Keeps a raw resource body through RecordList and identifies itself by one fixed four-byte id.
 */
package psd.layer.effects;

public class RawTagResource extends RecordList
    {
        // ========== Constructors ==========
        public RawTagResource(byte[] body) {
            super(body);
        }

        // ========== Implemented Properties ==========
        @Override
        public final int getId() {
            return 0x766D736B;
        } // vmsk

    }
