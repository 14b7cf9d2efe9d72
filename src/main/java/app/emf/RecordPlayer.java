/*
 * Plays parsed EMF records into a PathRenderer, the way the Windows metafile render steps play
 * their messages: state records change the renderer's device context (mapping, window and
 * viewport, colours, modes, world transform), object records fill and use its object table, and
 * drawing records become shapes in its tree. Path records bracket a batch that the fill and stroke
 * records paint. Records this player does not draw, such as the header, comments and the end of
 * file, are skipped.
 */
package app.emf;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ParamsBase;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.gdi.select.GdiObjectTable;
import app.gdi.select.PathRenderer;
import app.gdi.select.ViewTransform;
import app.graphics.bezier.SegmentConverter;
import app.graphics.bezier.TypeMappers;
import app.node.ArrayHolder;
import app.node.ArrayNode;
import app.node.ArrayNodeB;
import app.node.ArrayNodeC;
import app.node.ArrayTagNode;
import app.node.BrushNode;
import app.node.BufferHolder;
import app.node.ChildList;
import app.node.ClipNode;
import app.node.CountSlot;
import app.node.CounterNode2;
import app.node.FlagNode2;
import app.node.FlagSlot;
import app.node.GridBrush;
import app.node.GridNode;
import app.node.GridNode2;
import app.node.ImageBrush;
import app.node.IntNode;
import app.node.IntSlot;
import app.node.IntValueRecord;
import app.node.LevelNode;
import app.node.LinkNode;
import app.node.LinkNode2;
import app.node.MatrixNode;
import app.node.ObjectNode;
import app.node.OffsetBrush;
import app.node.OffsetRecord;
import app.node.PageStateHolderA;
import app.node.PageStateHolderB;
import app.node.PaintPair;
import app.node.PanelNode;
import app.node.PathBrush;
import app.node.PlaceholderNode;
import app.node.PointListNode;
import app.node.PolygonBrush;
import app.node.RefIntNode;
import app.node.RefIntNodeB;
import app.node.RefIntRecord;
import app.node.ScaleSlot;
import app.node.ShadowNode;
import app.node.SlotListNode;
import app.node.SlotNode;
import app.node.SpriteGroupNode;
import app.node.StateNode;
import app.node.TableDirectory;
import app.node.TextNode;
import app.node.TileNode;
import app.node.TransformNode;
import app.node.WorldNode;
import app.render.emf.DrawList;
import app.render.emf.EmfRenderer;
import css.values.brush.HatchBrushRecord;
import graphics.convert.LineStyleMapper;

public final class RecordPlayer {
    /**
     * The only state the player keeps; the current state and the object table are fetched from it
     * anew for every record, so each record sees what earlier records left in the renderer.
     */
    private final PathRenderer renderer;

    /**
     * The header, the options and the source describe the picture the records come from; the
     * renderer was already built from the header's sizes, so playing needs only the renderer.
     */
    public RecordPlayer(TextNode surface, PathRenderer renderer, int options, ParamsBase emfOptions,
            EmfRenderer source) {
        this.renderer = renderer;
    }

    /**
     * Records are played in list order because later records read state set by earlier ones, such
     * as the window and viewport settings, selected objects and the offset that line-to and arc-to
     * records update.
     */
    public void playRecords(DrawList records) {
        for (Object record : records) {
            // Each element is cast to TableDirectory, so an element of another type throws
            // ClassCastException and stops playback at that record.
            playRecord((TableDirectory) record);
        }
    }

    /**
     * Plays one record, chosen by its EMF record type.
     */
    public void playRecord(TableDirectory record) {
        // Read before dispatch, so the line-to case draws from the offset as it stood before this
        // record.
        ViewTransform state = renderer.getCurrentState();
        GdiObjectTable objects = renderer.getObjects();
        // getWidth gives the record type code; each case casts the record to the node class that
        // carries that type's fields, so a record whose class does not match its code throws
        // ClassCastException.
        switch (record.getWidth()) {
            case 2: // poly bezier
                renderer.drawPolyline(points(((ArrayNode) record).getSegments()));
                break;
            // Codes 85 to 91 pair one by one with 2 to 8 (85 with 2, 86 with 3, and so on); in EMF
            // numbering they are the 16-bit-point forms, and here they reach the same renderer
            // call through a different node class.
            case 85:
                renderer.drawPolyline(points(((ArrayNodeB) record).getNodes()));
                break;
            case 3: // polygon
                renderer.strokePolyline(points(((PolygonBrush) record).getPoints()));
                break;
            case 86:
                renderer.strokePolyline(points(((ArrayNodeC) record).getNodes()));
                break;
            case 4: // polyline
                renderer.drawPoints(points(((ChildList) record).getChildren()));
                break;
            case 87:
                renderer.drawPoints(points(((StateNode) record).getNodes()));
                break;
            case 5: // poly bezier to
                bezierTo(((SlotListNode) record).getSlots());
                break;
            case 88:
                bezierTo(((ArrayTagNode) record).getNodes());
                break;
            case 6: // polyline to
                polylineTo(((ArrayHolder) record).getItems());
                break;
            case 89:
                polylineTo(((ImageBrush) record).getTiles());
                break;
            case 7: // poly polyline
                // Each row of a poly-polyline is drawn alone with drawPoints, whereas the
                // poly-polygon cases hand every row to strokePolylines in one call.
                for (MutablePoint[] line : rows(((GridBrush) record).getCells())) {
                    renderer.drawPoints(line);
                }
                break;
            case 90:
                for (MutablePoint[] line : rows(((GridNode) record).getGrid())) {
                    renderer.drawPoints(line);
                }
                break;
            case 8: // poly polygon
                renderer.strokePolylines(rows(((TileNode) record).getTiles()));
                break;
            case 91:
                renderer.strokePolylines(rows(((GridNode2) record).getGrid()));
                break;
            case 9: // window extent
                // TypeMappers turns the record's value into the dimension or window type that the
                // state methods take, for both the window and the viewport records.
                state.fitPageInto(TypeMappers.toDimension(((LinkNode2) record).getLink()));
                break;
            case 10: // window origin
                state.setScrollOffset(TypeMappers.toWindow(((OffsetBrush) record).getOffset()));
                break;
            case 11: // viewport extent
                state.applyViewSize(TypeMappers.toDimension(((PointListNode) record).getPoints()));
                break;
            case 12: // viewport origin
                state.setTranslation(TypeMappers.toWindow(((BufferHolder) record).getBuffer()));
                break;
            case 17:
                state.setMode(((IntSlot) record).getValue());
                break;
            case 18:
                state.setColorMode(((IntValueRecord) record).getValue());
                break;
            case 19:
                state.setFillMode(LineStyleMapper.toFlag(((OffsetRecord) record).getValue()));
                break;
            case 20:
                state.setMargin(((CounterNode2) record).getValue());
                break;
            case 22:
                state.setRotation(((app.node.AlphaSlot) record).getAlpha());
                break;
            case 24: // text colour
                state.setScreenDpi(((FlagNode2) record).getFlag());
                break;
            case 25: // background colour
                state.setBackgroundColor(((CountSlot) record).getCount());
                break;
            case 27:
                // Move-to; Point2.toDimension converts the record's point into the MutablePoint
                // the renderer takes.
                renderer.moveTo(Point2.toDimension(((PageStateHolderB) record).getPageState()));
                break;
            case 29:
                renderer.excludeClip(((ShadowNode) record).getShadow());
                break;
            case 30:
                renderer.drawBitmap(((BrushNode) record).getBrush());
                break;
            case 33:
                renderer.reset();
                break;
            case 34:
                // The scale is narrowed to short before drawId, so values outside -32768 to 32767
                // wrap, e.g. 40000 becomes -25536.
                renderer.drawId((short) ((ScaleSlot) record).getScale());
                break;
            case 35:
                // The same call that modifyTransform makes for level 4: the record's matrix,
                // through copy(), becomes the pending state.
                state.setPendingState(((PlaceholderNode) record).getRef().copy());
                break;
            case 36:
                modifyTransform((LevelNode) record);
                break;
            case 37:
                objects.selectObject(((FlagSlot) record).getFlag());
                break;
            case 38: {
                ClipNode pen = (ClipNode) record;
                // Pen (38), brush (39), font (82) and pattern brush (94) records store their
                // object in the table under the record's index; select (37) and delete (40)
                // records refer to objects by the same index.
                objects.putObject(pen.getDepth(), pen.getClip());
                break;
            }
            case 39: {
                RefIntNode brush = (RefIntNode) record;
                objects.putObject(brush.getCount(), brush.getHelper());
                break;
            }
            case 40:
                objects.deleteObject(((IntNode) record).getValue());
                break;
            case 42: // ellipse
                // RectangleF.fromRectangle converts the record's box into the float rectangle the
                // renderer takes; cases 43 and 44 do the same.
                renderer.drawImage(RectangleF.fromRectangle(((ObjectNode) record).getCursor()));
                break;
            case 43:
                renderer.drawRect(RectangleF.fromRectangle(((PathBrush) record).getCanvas()));
                break;
            case 44: {
                PaintPair roundRect = (PaintPair) record;
                // The box goes through RectangleF.fromRectangle and the corner size through
                // Size.toSizeF before both reach drawRotated.
                renderer.drawRotated(RectangleF.fromRectangle(roundRect.getFillPaint()),
                        Size.toSizeF(roundRect.getStrokePaint()));
                break;
            }
            case 45: {
                PanelNode arc = (PanelNode) record;
                // Arc and chord records both end in drawBounds with the record's box, start and
                // end, while the pie record goes to drawRoute.
                renderer.drawBounds(arc.getHeader(), arc.getBody(), arc.getFooter());
                break;
            }
            case 46: {
                WorldNode chord = (WorldNode) record;
                renderer.drawBounds(chord.getWorld(), chord.getStart(), chord.getEnd());
                break;
            }
            case 47: {
                LinkNode pie = (LinkNode) record;
                renderer.drawRoute(pie.getPosition(), pie.getStart(), pie.getEnd());
                break;
            }
            case 54: {
                // Draws from the state's offset to the new point, then stores that point with
                // setOffset for the next record that starts from the current position; e.g. a
                // record to (10, 0) draws a segment ending at (10, 0) and then stores (10, 0).
                MutablePoint end = Point2.toDimension(((PageStateHolderA) record).getPageState());
                renderer.drawLine(state.getOffset(), end);
                renderer.setOffset(end);
                break;
            }
            case 55: {
                TransformNode arcTo = (TransformNode) record;
                renderer.drawSymbol(arcTo.getPosition(), arcTo.getStart(), arcTo.getEnd());
                // Only the arc's end point becomes the new offset; the record's position and start
                // point are used by drawSymbol alone.
                renderer.setOffset(Point2.toDimension(arcTo.getEnd()));
                break;
            }
            case 59:
                // 59 and 60 open and close the batch that the records between them build; 61 to 64
                // then close it with a stroke, fill it, fill and stroke it, or apply the paint.
                renderer.beginBatch();
                break;
            case 60:
                renderer.endBatching();
                break;
            case 61:
                renderer.closeBatchWithStroke();
                break;
            case 62:
                renderer.fillPath();
                break;
            case 63:
                renderer.fillAndStroke();
                break;
            case 64:
                renderer.applyPaint();
                break;
            case 75: {
                RefIntRecord clip = (RefIntRecord) record;
                renderer.setSection(clip.getExtra(), clip.getSource());
                break;
            }
            case 81: {
                MatrixNode image = (MatrixNode) record;
                // The point is built from getRotation and getAlpha and the size from getScaleX and
                // getSkewY, in that order, and the flags are passed through unchanged.
                renderer.drawBitmap(image.getEffect(), new FloatPoint(image.getRotation(), image.getAlpha()),
                        new FloatSize(image.getScaleX(), image.getSkewY()), image.getFlags());
                break;
            }
            case 82: {
                RefIntNodeB font = (RefIntNodeB) record;
                objects.putObject(font.getCount(), font.getHelper());
                break;
            }
            case 84: {
                SpriteGroupNode text = (SpriteGroupNode) record;
                // The second and last arguments are fixed at 1 and false for every text record.
                renderer.layoutText(text.getMaterial(), 1, text.getScale(), text.getOpacity(), false);
                break;
            }
            case 94: {
                SlotNode pattern = (SlotNode) record;
                // A new HatchBrushRecord is built for each record, given its style from getLimit
                // and its style name from getEntry, then stored under getIndex.
                HatchBrushRecord patternBrush = new HatchBrushRecord();
                patternBrush.setStyle(pattern.getLimit());
                patternBrush.applyStyleName(pattern.getEntry());
                objects.putObject(pattern.getIndex(), patternBrush);
                break;
            }
            // Any other code, including the header (1), end of file (14) and comment (70) in EMF
            // numbering, changes neither the state nor the shape tree.
            default:
                break;
        }
    }

    /**
     * Modes 1 to 4 reset the world transform, multiply the record's matrix before it, after it,
     * or replace it.
     */
    private void modifyTransform(LevelNode record) {
        ViewTransform state = renderer.getCurrentState();
        // Levels 2 and 3 differ only in the second argument of addTransform, 0 and 1; e.g. a level
        // 3 record calls addTransform with its matrix and 1.
        switch (record.getLevel()) {
            case 1:
                state.clearPending();
                break;
            case 2:
                state.addTransform(record.getRef().copy(), 0);
                break;
            case 3:
                state.addTransform(record.getRef().copy(), 1);
                break;
            case 4:
                state.setPendingState(record.getRef().copy());
                break;
            // Levels outside 1 to 4 leave the transform unchanged.
            default:
                break;
        }
    }

    /**
     * Bezier segments from the current position; the last point becomes the current position.
     */
    private void bezierTo(Point2[] points) {
        // An empty list draws nothing and keeps the current position; without this check
        // points[points.length - 1] would throw ArrayIndexOutOfBoundsException.
        if (points.length == 0) {
            return;
        }
        // fromCurrent puts the current position first, so three control points become a four-point
        // array, one full cubic segment for drawPolyline.
        renderer.drawPolyline(fromCurrent(points));
        renderer.setOffset(Point2.toDimension(points[points.length - 1]));
    }

    /**
     * Lines from the current position; the last point becomes the current position.
     */
    private void polylineTo(Point2[] points) {
        if (points.length == 0) {
            return;
        }
        // Two points yield a three-point polyline: the current position, then both points.
        renderer.drawPoints(fromCurrent(points));
        renderer.setOffset(Point2.toDimension(points[points.length - 1]));
    }

    private static MutablePoint[] points(Point2[] points) {
        // SegmentConverter converts each Point2 into a MutablePoint; rows does the same row by row
        // for the poly-poly records.
        return SegmentConverter.toPoints(points);
    }

    private static MutablePoint[][] rows(Point2[][] rows) {
        return SegmentConverter.toPointRows(rows);
    }

    private MutablePoint[] fromCurrent(Point2[] points) {
        // One slot longer than the input: index 0 holds the current position and indexes 1 to n
        // the converted points, e.g. 3 points give a 4-element array.
        MutablePoint[] result = new MutablePoint[points.length + 1];
        // Read from renderer.getState() when fromCurrent runs, which is before bezierTo or
        // polylineTo stores the new last point.
        result[0] = renderer.getState().getOffset();
        // Copies points.length elements, so points() must return one MutablePoint per input point.
        System.arraycopy(points(points), 0, result, 1, points.length);
        return result;
    }
}
