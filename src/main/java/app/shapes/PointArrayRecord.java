/*
 * Shared base for records whose body is a point count followed by that many points. Sizing,
 * writing and reading of the array all live here, so subclasses only supply a type code and
 * playback.
 */
package app.shapes;

import app.errors.MappingException;
import app.colormap.ByteCodec;
import app.codec.fields.AbstractValue;
import java.awt.Point;
import java.io.IOException;

public abstract class PointArrayRecord extends AbstractValue {

        protected Point[] points;


        protected PointArrayRecord() {
            super();
        }

        protected PointArrayRecord(Point[] points) {
            super();
            this.points = points;
        }


        @Override
        public int getDataSize() {
            // Two bytes for the count plus four bytes per point; for example, three points give 2
            // + 12 = 14.
            return 2 + (this.points.length << 2);
        }


        @Override
        public int write(byte[] buf, int pos) {
            // The count is cast to a short, so it must fit the 16-bit field that read decodes as
            // unsigned.
            ByteCodec.writeShort(buf, pos, (short) points.length);
            pos += 2;
            for (int i = 0; i < points.length; ++i) {
                ByteCodec.writePoint(buf, pos, points[i]);
                pos += 4;
            }
            return pos;
        }

        @Override
        public void read(byte[] buf, int pos, int len) throws MappingException, IOException {
            int count = ByteCodec.readUnsignedShort(buf, pos);
            pos += 2;
            if ((long) count * 4 > buf.length - pos) {
                throw new MappingException("Point count " + count + " exceeds the remaining record data");
            }
            // A count of zero produces an empty array; nothing compares the count against len.
            points = new Point[count];
            for (int i = 0; i < count; ++i) {
                points[i] = ByteCodec.readPoint(buf, pos);
                pos += 4;
            }
        }
    }
