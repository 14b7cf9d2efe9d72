/*
 * Reads a list of points for a Path element from a section whose header gives the total data
 * length, the point count and the offset of an offset table. Each table entry locates one record
 * relative to the section start. Records of type 8 become a six-value Matrix, and the collected
 * list is set on the path. After a full read, the reader sits at the section start plus the
 * header's data length. Parents that are not a Path are skipped without reading anything.
 */
package app.dicom.element;

import app.collections2.ResizableList;
import drawing.paint.Matrix;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Path;

public class CurveDataReader extends SectionHandler {
    @Override
    public void parse(BinaryReader reader, RiffDocumentLoader loader, Element2 parent, int length) {
        Path path = TypeUtil.asType(parent, Path.class);
        if (path != null) {
            // leadPosition, taken from the stream position, is the base for every offset below; when it is at
            // or past the file end there is nothing to read.
            long leadPosition = reader.getSource().getPosition();
            long fileLength = reader.getSource().getLength();
            if (leadPosition >= fileLength) {
                return;
            }

            // Clamps length to the bytes left in the file. For example, fileLength 1000,
            // leadPosition 900 and length 200 give 1000-200=800, which is less than 900, so length
            // becomes 100.
            if (length > fileLength || (fileLength - length) < leadPosition) {
                length = (int) (fileLength - leadPosition);
            }

            int dataLength = reader.readSizedInt(loader.getUnitSize());
            int pointCount = reader.readSizedInt(loader.getUnitSize());
            int dataArr = reader.readSizedInt(loader.getUnitSize());
            // The offset table must start inside the section; otherwise nothing more is read and
            // the path is left unchanged.
            if (dataArr >= length) {
                return;
            }

            // Caps the count so that the table fits in the section at four bytes per entry; with
            // length 100 and dataArr 20, at most (100-20)/4 = 20 entries are read.
            int maxListLength = (length - dataArr) / 4;
            if (pointCount > maxListLength) {
                pointCount = maxListLength;
            }

            int[] list = new int[pointCount];
            reader.getSource().seek(leadPosition + dataArr, 0);

            int index;
            for (index = 0; index < pointCount; ++index) {
                list[index] = reader.readSizedInt(loader.getUnitSize());
            }

            ResizableList<Matrix> points = new ResizableList<Matrix>();

            // All offsets are read before any record, because each record lookup seeks away from
            // the table.
            for (index = 0; index < pointCount; ++index) {
                reader.getSource().seek((list[index] + leadPosition), 0);
                // From version 1300 each record starts with 8 extra bytes, and the short that
                // follows selects the record type; records of any other type add no point.
                if (loader.getVersion() >= 1300) {
                    reader.getSource().seek(8L, 1);
                }

                if (reader.readShort() == 8) {
                    double coord1;
                    double coord2;
                    double coord3;
                    double coord4;
                    double coord5;
                    double coord6;
                    if (loader.getVersion() >= 600) {
                        reader.getSource().seek(6L, 1);
                    }

                    if (loader.getVersion() >= 500) {
                        coord1 = reader.readDouble();
                        coord2 = reader.readDouble();
                        // The third and sixth values read are scaled and passed as the last two
                        // Matrix arguments. At version 600 or later a stored 254000.0 becomes 1.0;
                        // at lower versions a stored 1000.0 becomes 1.0.
                        coord5 = reader.readDouble() / (loader.getVersion() >= 600 ? 254000.0D : 1000.0D);
                        coord3 = reader.readDouble();
                        coord4 = reader.readDouble();
                        coord6 = reader.readDouble() / (loader.getVersion() >= 600 ? 254000.0D : 1000.0D);
                    } else {
                        // Versions before 500 store the four other values as fixed-point numbers
                        // and the two scaled values as ints divided by 1000.
                        coord1 = reader.readFixed();
                        coord2 = reader.readFixed();
                        coord5 = (double) reader.readInt() / 1000.0D;
                        coord3 = reader.readFixed();
                        coord4 = reader.readFixed();
                        coord6 = (double) reader.readInt() / 1000.0D;
                    }

                    points.add(new Matrix((float) coord1, (float) coord2, (float) coord3, (float) coord4, (float) coord5, (float) coord6));
                }
            }

            path.setPoints(points);
            // Seeking past the whole section keeps the next read aligned, no matter how many
            // records were of type 8.
            reader.getSource().seek(leadPosition + (long) dataLength, 0);
        }
    }
}
