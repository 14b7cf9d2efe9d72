/*
 * The EMF record EmfRecordReader builds for a type id it does not know: it keeps its own copy of
 * the record's data together with the type id. load must run before write or getDataSize,
 * because data stays null until then.
 */
package gif.bytes;

import app.errors.MappingException;
import app.drawing.records.BaseRecord;

import java.io.IOException;

public class ByteBlock extends BaseRecord {

        private int index;
        private byte[] data;

        public ByteBlock(int index) {
            this.index = index;
            this.data = null;
        }

        /**
         * Writes the data back into buffer at index.
         */
        public int write(byte[] buffer, int index) {
            // Returns the position just after the last byte written, so 3 bytes written at index
            // 10 return 13. The caller must supply a buffer with enough room.
            for (int i = 0; i < data.length; i++) {
                buffer[index + i] = data[i];
            }
            return index + data.length;
        }

        @Override
        public void load(byte[] buffer, int offset, int count) throws MappingException, IOException {
            data = new byte[count];
            for(int i = 0; i < count; i++) {
                data[i] = buffer[offset + i];
            }
        }

        @Override
        public int getDataSize() {
            return data.length;
        }

        @Override
        public int getType() {
            return index;
        }

    }
