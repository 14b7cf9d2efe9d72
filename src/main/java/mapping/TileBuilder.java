/*
 * Looks up the record at a position in the host's tile source and turns each of its items into one
 * rectangle. It returns the rectangles in a table section with a one-channel counter whose frame
 * count equals the item count.
 */
package mapping;

import app.codec.model.Counter;
import app.codec.model.TableSection;
import app.array2.ObjectArray;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.color.ArrayIntRecord;
import app.color.Record;

/**
 * Builds tile tables from record data.
 */
public final class TileBuilder {

    /**
     * Builds tiles for a given index by analyzing record data.
     *
     * @param position the position of the record
     * @param host     provides the host implementation required
     * @return the resulting TableSection instance
     */
    public static TableSection buildTiles(int position, Host host) {
        // Returns null when the looked-up entry has no Record component, so callers must handle a
        // missing section.
        Record record = TypeUtil.getComponent(host.getTileSource().getObjects()
                .findObject(position), Record.class);

        if (record == null) {
            return null;
        }

        int count = record.getItems().length;
        Counter writer = new Counter();
        writer.copyBufferInto(record.getStyle());
        writer.setFrameCount(count);
        writer.setChannelCount(1);

        TableSection tileSet = new TableSection();
        tileSet.setWriter(writer);

        // The array has exactly one slot per item, so slot indexes line up with item order.
        final Rect2[] tileArray = (Rect2[]) ObjectArray.getArray(ObjectArray
                .createVector(TypeUtil.componentTypeOf(Rect2.class), count));
        tileSet.setItems(tileArray);

        int index = 0;

        for (ArrayIntRecord item : record.getItems()) {
            Point2[] points = item.getCells();

            // An item with no cells leaves its slot null, because the index still advances below.
            if (points.length > 0) {
                tileArray[index] = new Rect2(points[0].getX(),
                        item.getDepth(), points[0].getY()
                        - points[0].getX(), item.getWidth() - item.getDepth());
            }

            index++;
        }

        return tileSet;
    }
}
