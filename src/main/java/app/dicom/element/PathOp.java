/*
 * Parses a grid section: a header gives the section length, entry count, offsets of an offset
 * table and an id table, and an object id, all relative to the stream position on entry. The two
 * tables are read, then each sub-stream is visited by seeking to its offset and dispatching on its
 * id. Fill values collect in locals, nested resources are parsed and appended via executeNested,
 * and older versions append Path children. The reader always ends at the section end, however far
 * the sub-streams read.
 */
package app.dicom.element;

import app.collections2.ResizableList;
import app.format.binary.BinaryReader;
import app.format.binary.RiffDocumentLoader;
import app.convert2.ConverterRegistry2;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.arrays.TypeUtil;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Grid;
import BelmeVia.ILil.BelmeVia.Ilii.image.Node2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Path;

public class PathOp extends SectionHandler
{
    /**
     * Looks up a resource element by its id, parses it with its converter and
     * appends it to the given parent.
     *
     * @param source The reader used to process the resource.
     * @param loader The loader handling the document.
     * @param grid The parent node that receives the resource.
     * @param length The section length passed on to the converter.
     * @param resourceId The identifier of the resource to load.
     * @return The resource element, or null if it is not in the table.
     */
    private static Element2 executeNested(BinaryReader source, RiffDocumentLoader loader, Node2 grid, int length, int resourceId)
    {
        // The owner is set before the converter parses the resource. The resource is returned even
        // when no converter exists and it was not appended, so the caller's current object can be
        // a detached element.
        Element2 resource = loader.getResourceTable().find(resourceId);
        if (resource != null) {
            resource.setOwner(grid.getOwner());
            SectionHandler op = ConverterRegistry2.getConverter(resource);
            if (op != null) {
                op.parse(source, loader, resource, length);
                grid.appendChild(resource);
            }
        }
        return resource;
    }

    /**
     * Parses the sub-sections of a grid object.
     *
     * @param source The reader containing the section data.
     * @param loader The loader handling the document.
     * @param output The grid to fill.
     * @param offset The length of the section.
     */
    @Override
    public void parse(BinaryReader source, RiffDocumentLoader loader, Element2 output, int offset)
    {
        Grid grid = TypeUtil.castTo(output, Grid.class);
        if (grid == null) {
            return;
        }

        // Every table and sub-stream offset below is added to this position.
        long baseOffset = source.getSource().getPosition();
        long streamLength = source.getSource().getLength();

        if (baseOffset >= streamLength) return;
        // Shrinks the section so it cannot pass the stream end; e.g. stream length 1000, base 900,
        // offset 200 gives 800 < 900, so offset becomes 100.
        if (offset > streamLength || (streamLength - offset) < baseOffset) {
            offset = (int) (streamLength - baseOffset);
        }

        int correctedOffset = source.readSizedInt(loader.getUnitSize());
        int count = source.readSizedInt(loader.getUnitSize());
        int nextType = source.readSizedInt(loader.getUnitSize());
        // Either table offset at or past the section end stops parsing with the grid left
        // unfilled.
        if (nextType >= offset) return;

        int innerOffset = source.readSizedInt(loader.getUnitSize());
        if (innerOffset >= offset) return;

        // Assumes 4 bytes per offset-table entry; e.g. offset 100 and table at 60 allow at most 10
        // entries, so a count of 25 becomes 10, and a negative count becomes 0.
        int safeCount = (offset - nextType) / 4;
        if (count > safeCount) count = safeCount;
        if (count < 0) count = 0;

        int objectId = source.readSizedInt(loader.getUnitSize());
        // The object id is also the resource id that case 30 loads.
        if (objectId == 38) grid.setVisible(true);

        int[] substreamOffsets = new int[count];
        int[] substreamIds = new int[count];

        source.getSource().seek(nextType + baseOffset, 0);
        int i = 0;
        while (i < count) {
            substreamOffsets[i] = source.readSizedInt(loader.getUnitSize());
            ++i;
        }

        // The ids are stored in reverse order
        source.getSource().seek(innerOffset + baseOffset, 0);
        // After the first loop i equals count, so this fills indexes count-1 down to 0.
        while (i > 0) {
            --i;
            substreamIds[i] = source.readSizedInt(loader.getUnitSize());
        }

        Element2 currentObject = grid;
        Node2 currentParent = null;
        int color = 0, intensity = 0, alpha = 0;

        for (int j = 0; j < count; ++j) {
            source.getSource().seek(substreamOffsets[j] + baseOffset, 0);
            // A nested resource that is a Node2 becomes the parent of later nested resources;
            // otherwise they go under the grid.
            currentParent = (currentObject instanceof Node2) ? (Node2) currentObject : grid;

            switch (substreamIds[j]) {
                case 10:
                    // Before version 400 this value stays 0 and is only logged.
                    if (loader.getVersion() >= 400) intensity = source.readInt();
                    else Logger2.log("WaldoFill");
                    break;
                case 20:
                    if (loader.getVersion() >= 400) color = source.readInt();
                    else Logger2.log("WaldoFill");
                    break;
                case 30:
                    // Nested converters get the header's section length, not this sub-stream's
                    // size.
                    currentObject = executeNested(source, loader, currentParent, correctedOffset, objectId);
                    break;
                case 100:
                    if (loader.getVersion() < 400 && loader.getVersion() < 400) {
                        Path path = new Path();
                        double x0, y0, x1, y1, x2, y2;

                        if (loader.getVersion() >= 300) {
                            long pos = source.getSource().getPosition();
                            // The size read 10 bytes in is a jump from the sub-stream start to the
                            // coordinates.
                            source.getSource().seek(10, 1);
                            int count2 = source.readSizedInt(loader.getUnitSize());
                            source.getSource().seek(pos + count2, 0);
                            x0 = source.readFixed();
                            y0 = source.readFixed();
                            x1 = source.readInt() / 1000.0;
                            x2 = source.readFixed();
                            y2 = source.readFixed();
                            y1 = source.readInt() / 1000.0;
                        } else {
                            double base1 = source.readScaled(loader.getUnitSize());
                            double base2 = source.readScaled(loader.getUnitSize());

                            x0 = source.readFixed();
                            y0 = source.readFixed();
                            // Here the third and sixth values are a scaled base plus a fixed value
                            // in thousandths; e.g. base 2.0 and raw 500 give 2.5.
                            x1 = base1 + source.readFixed() / 1000.0;
                            x2 = source.readFixed();
                            y2 = source.readFixed();
                            y1 = base2 + source.readFixed() / 1000.0;
                        }

                        path.setPoints(new ResizableList<Matrix>());
                        // The matrix takes the values in the order x0, y0, x2, y2, x1, y1, not the
                        // order they were read.
                        path.getPoints().addItem(new Matrix((float) x0, (float) y0, (float) x2, (float) y2, (float) x1, (float) y1));
                        grid.appendChild(path);
                    }
                    break;
                case 200:
                    alpha = source.readSizedInt(loader.getUnitSize());
                    break;
                case 8000:
                    // Skips 10 or 14 bytes by version, then a short; nothing is kept.
                    if (loader.getVersion() < 1300) source.getSource().seek(10, 1);
                    else source.getSource().seek(14, 1);
                    source.readShort();
                    break;
                case 11000:
                    currentObject = executeNested(source, loader, currentParent, correctedOffset, 11000);
                    break;
                case 19130:
                    source.readScaled(loader.getUnitSize());
                    source.readScaled(loader.getUnitSize());
                    break;
            }
        }

        Grid node = (Grid) output;
        // Alpha only decides whether the values are stored; colour goes to height and intensity to
        // width.
        if (color != 0 || intensity != 0 || alpha != 0) {
            node.setHeight(color);
            node.setWidth(intensity);
        }

        // Leaves the reader at the section end for the caller's next section.
        source.getSource().seek(baseOffset + correctedOffset, 0);
    }
}
