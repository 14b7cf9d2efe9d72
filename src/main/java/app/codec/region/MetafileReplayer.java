/*
 * Replays a stream of binary drawing records onto a recording canvas. playBody seeks to the
 * records offset given by the header and wraps the stream in the shared reader. It then reads an
 * 8-byte type and size prefix per record and dispatches on the type. The helpers read that
 * record's payload and update the graphics state inherited from the base canvas, hand decoded
 * objects to addRecord, or forward geometry, text and images to the recorder. Every helper reads
 * through the same reader, so it only works when called from the loop right after a record prefix.
 * After each record the stream is moved to the record start plus its size, which corrects any
 * helper that read less or more than the record holds.
 */
package app.codec.region;

import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.canvas.DrawOp;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.codec.stream.GlyphLookup;
import app.encoding.TextBuilder;
import app.file.ByteStream;
import app.raster.ShapeRasterizer;
import css.values.ComponentLookup;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.StrokeStyle;
import image.bitmap.meta.ImageSizeProbe;
import psd.error.InvalidOperationException;
import app.arrays.TypeUtil;

final class MetafileReplayer extends AbstractMetafileCanvas {
    /**
     * Raised by each type 33 record (saveState) and lowered by each type 34 record (restoreState).
     */
    private int opCount;
    /**
     * Created anew by each playBody call; the helpers below all read from it and need it set
     * first.
     */
    private MetafileDataReader reader;

    /**
     * Handles types 83 and 84: skips a rectangle, an int and two floats, then decodes exactly one
     * text item through setText.
     */
    private void applyStateRecord() {
        this.reader.readRectF();
        this.reader.readInt();
        this.reader.readFloat();
        this.reader.readFloat();
        setText();
    }

    /**
     * Reads a rectangle and two points for visitHandler; only type 55 (flag 2) then passes the
     * second point to offsetPoint, while type 45 (flag 0) leaves it unchanged.
     */
    private void applyPointPair(int i) {
        FloatRect readRectF = this.reader.readRectF();
        FloatPoint readPoint = this.reader.readPoint();
        FloatPoint readPoint2 = this.reader.readPoint();
        this.recorder.visitHandler(readRectF, readPoint, readPoint2);
        if ((i & 2) == 2) {
            offsetPoint(readPoint2);
        }
    }

    /**
     * Handles types 96 and 97: the same leading fields as applyStateRecord, then a count and that
     * many text items in a row; a count of zero or less decodes no text.
     */
    private void replayRepeated() {
        this.reader.readRectF();
        this.reader.readInt();
        this.reader.readFloat();
        this.reader.readFloat();
        int count = this.reader.readInt();
        for (int i = 0; i < count; i++) {
            setText();
        }
    }

    /**
     * Used by types 8 (flag 0) and 91 (flag 1): after skipping the rectangle, bit 0 picks
     * readPolyPoints over readPolyPointArrays, and the result goes to visitTable.
     */
    private void setFillMode(int i) {
        this.reader.readRectF();
        if (isWideFlag(i)) {
            this.recorder.visitTable(this.reader.readPolyPoints());
        } else {
            this.recorder.visitTable(this.reader.readPolyPointArrays());
        }
    }

    /**
     * Bit 0 of the helper flag; the dispatcher sets it for types 85 to 92, where it selects the
     * short-coordinate point readers, and clears it for types 2 to 8 and 56.
     */
    private static boolean isWideFlag(int i) {
        return (i & 1) == 1;
    }

    /**
     * Reads a counted point list and sends it to visitLabels. With the clip flag (types 5 and 88)
     * the current offset is put in front and the last point becomes the new offset: offset (0,0)
     * with points (5,5),(10,0) emits (0,0),(5,5),(10,0) and then offsets to (10,0).
     */
    private void applyItems(int i) {
        this.reader.readRectF();
        FloatPoint[] readPointArray = isWideFlag(i) ? this.reader.readCountedShortPoints() : this.reader.readCountedPoints();
        // An empty list emits nothing and leaves the offset as it was.
        if (readPointArray.length <= 0) {
            return;
        }
        if (isClipFlag(i)) {
            FloatPoint[] prependItem = prependItem(readPointArray);
            this.recorder.visitLabels(prependItem);
            offsetPoint(prependItem[prependItem.length - 1]);
            return;
        }
        this.recorder.visitLabels(readPointArray);
    }

    /**
     * Decodes one text item: a reference point and a character count come first, and a count of
     * zero stops right there with nothing emitted. Otherwise it skips an int, keeps the options
     * word, skips a rectangle and an int, and reads the characters. The recorder gets the point
     * with the decoded string.
     */
    private void setText() {
        FloatPoint readPoint = this.reader.readPoint();
        int length = this.reader.readInt();
        if (length == 0) {
            return;
        }
        this.reader.readInt();
        int options = this.reader.readInt();
        this.reader.readRectF();
        this.reader.readInt();
        // Stays the default when glyph indices are stored but no glyph map is available; the
        // indices are still consumed so the stream keeps moving.
        String str = StringUtils2.EMPTY;
        // bit 0x10: the text is stored as glyph indices of the current font
        if ((options & 16) != 0) {
            int[] readShortArray = this.reader.readShortArray(length);
            // Each link in the chain must be non-null before the map is used; otherwise the text
            // is emitted as the default string.
            if (getGraphicsState().getFontMetricsObject() != null && getGraphicsState().getFontMetricsObject().getFont() != null && getGraphicsState().getFontMetricsObject().getFont().getGlyphMap() != null) {
                GlyphLookup glyphLookup = getGraphicsState().getFontMetricsObject().getFont().getGlyphMap();
                TextBuilder textBuilder = new TextBuilder(readShortArray.length);
                int count = readShortArray.length;
                int i = 0;
                while (i < count) {
                    // One character per glyph index, taken from the code point of the glyph found
                    // by its id.
                    textBuilder.appendChar(glyphLookup.findGlyphById(readShortArray[i]).getCodePoint());
                    i++;
                }
                str = textBuilder.toString();
            }
        } else {
            str = this.reader.readUnicodeString(length);
        }
        this.recorder.visitTypeName(readPoint, str);
    }

    /**
     * Reads a point count, that many points (short coordinates when bit 0 is set) and one type
     * byte per point. It then walks the bytes as moves, lines and three-point curves, sending
     * lines to visitTarget and curves to visitLabels.
     */
    private void applyFlaggedItems(int i) {
        this.reader.readRectF();
        int count = this.reader.readInt();
        FloatPoint[] readPointArray = isWideFlag(i) ? this.reader.readShortPointArray(count) : this.reader.readPointArray(count);
        int[] readByteArray = this.reader.readByteArray(count);
        // The walk is capped by the shortest of the three lengths, so a reader returning fewer
        // items cannot cause an out-of-range index: count 5 with 5 points but 4 bytes gives limit
        // 4.
        int limit = Math.min(count, Math.min(readPointArray.length, readByteArray.length));
        int i2 = 0;
        // point types: 6 moves, 2 draws a line, 4 starts a three-point curve; bit 1 stops here
        while (i2 < limit) {
            // Remembers where this pass began so a byte that matches none of the branches can be
            // stepped over below.
            int start = i2;
            // Value 6 also contains bits 2 and 4, so the move test comes first and steps past the
            // byte, keeping it from also being read as a line or curve start.
            if ((readByteArray[i2] & 6) == 6) {
                offsetPoint(readPointArray[i2]);
                i2++;
            }
            // Each line updates the offset, so the next segment starts from this point.
            if (i2 < limit && (readByteArray[i2] & 2) == 2) {
                this.recorder.visitTarget(readPointArray[i2]);
                offsetPoint(readPointArray[i2]);
                if ((readByteArray[i2] & 1) == 1) {
                    return;
                }
                i2++;
            }
            if (i2 < limit && (readByteArray[i2] & 4) == 4) {
                // A curve needs this byte and the next two; with limit 5 and i2 at 3, 3+2 reaches
                // the limit and the rest of the record is dropped.
                if (i2 + 2 >= limit) {
                    return;
                }
                // The four points are the current offset followed by the three curve points; only
                // the byte of the last of them is checked for the stop bit.
                FloatPoint[] floatPointArr = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), 4));
                getOffset().copyTo(floatPointArr[0]);
                readPointArray[i2].copyTo(floatPointArr[1]);
                i2++;
                readPointArray[i2].copyTo(floatPointArr[2]);
                i2++;
                readPointArray[i2].copyTo(floatPointArr[3]);
                this.recorder.visitLabels(floatPointArr);
                offsetPoint(readPointArray[i2]);
                if ((readByteArray[i2] & 1) == 1) {
                    return;
                }
                i2++;
            }
            // Without this step a type byte such as 0 would leave i2 unchanged and the loop would
            // never end.
            if (i2 == start) {
                i2++;
            }
        }
    }

    /**
     * Handles types 76 and 77: a destination rectangle, a raster operation, a source origin, a
     * transform, a skipped color and the offset and size of the bitmap bits. With no bits, the
     * raster operation alone decides. One value sets initialized, two others send the destination
     * to visitCallOwner, and any other value does nothing. With bits, the source size is read and
     * the bytes are pulled out by ImageSizeProbe.extractExifSegment. They then go to visitConstant
     * with the destination and transform.
     */
    private void emitStockObjects() {
        this.reader.readRectF();
        int left = this.reader.readInt();
        int top = this.reader.readInt();
        int width = this.reader.readInt();
        int height = this.reader.readInt();
        int rasterOp = this.reader.readInt();
        int srcLeft = this.reader.readInt();
        int srcTop = this.reader.readInt();
        Matrix m = this.reader.readTransform();
        this.reader.readColor();
        this.reader.readInt();
        this.reader.readInt();
        int bitsOffset = this.reader.readInt();
        this.reader.readInt();
        int bitsSize = this.reader.readInt();
        // The four ints become x, y, width and height of the destination.
        FloatRect floatRect = new FloatRect(left, top, width, height);
        if (bitsSize == 0) {
            if (rasterOp != 5898313) {
                if (rasterOp == 13369376 || rasterOp == 15728673) {
                    this.recorder.visitCallOwner(floatRect);
                    return;
                }
                return;
            }
            this.initialized = true;
            return;
        }
        // These two fields are read only when bits exist; otherwise the loop's position reset
        // skips them.
        int srcWidth = this.reader.readInt();
        int srcHeight = this.reader.readInt();
        byte[] extractExifSegment = ImageSizeProbe.extractExifSegment(this.reader, bitsOffset, bitsSize);
        new FloatRect(srcLeft, srcTop, srcWidth, srcHeight);
        this.recorder.visitConstant(floatRect, m, extractExifSegment);
    }

    /**
     * Reads two numerator and divisor pairs and scales the given size by them: 200 by 100 with 3/2
     * and 1/4 gives 300 by 25. A zero divisor throws InvalidOperationException, which leaves
     * playBody and stops playback.
     */
    private FloatSize scalePoint(FloatSize floatSize) {
        int widthFactor = this.reader.readInt();
        int widthDivisor = this.reader.readInt();
        int heightFactor = this.reader.readInt();
        int heightDivisor = this.reader.readInt();
        if (heightDivisor != 0 && widthDivisor != 0) {
            return new FloatSize((floatSize.getWidth() * widthFactor) / widthDivisor, (floatSize.getHeight() * heightFactor) / heightDivisor);
        }
        throw new InvalidOperationException("Invalid scale values.");
    }

    /**
     * Same reading and offset handling as applyItems, but the points go to visitArgs; used by
     * types 4, 6, 87 and 89.
     */
    private void applyFillItems(int i) {
        this.reader.readRectF();
        FloatPoint[] readCountedShortPoints = isWideFlag(i) ? this.reader.readCountedShortPoints() : this.reader.readCountedPoints();
        if (readCountedShortPoints.length <= 0) {
            return;
        }
        if (isClipFlag(i)) {
            FloatPoint[] prependItem = prependItem(readCountedShortPoints);
            this.recorder.visitArgs(prependItem);
            offsetPoint(prependItem[prependItem.length - 1]);
            return;
        }
        this.recorder.visitArgs(readCountedShortPoints);
    }

    /**
     * Builds a RegionMap from the reader's current position, so callers must first read any fields
     * that come before the region data.
     */
    private RegionMap createStateHolder() {
        RegionMap regionMap = new RegionMap();
        regionMap.readRegions(this.reader);
        return regionMap;
    }

    /**
     * Returns a new array one longer than the input, with a copy of the current offset in slot 0
     * and the input points after it in order.
     */
    private FloatPoint[] prependItem(FloatPoint[] floatPointArr) {
        FloatPoint[] floatPointArr2 = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), floatPointArr.length + 1));
        getOffset().copyTo(floatPointArr2[0]);
        ObjectArray.copyRange(floatPointArr, 0, floatPointArr2, 1, floatPointArr.length);
        return floatPointArr2;
    }

    /**
     * Bit 1 (value 2) of the helper flag; the dispatcher sets it for types 5, 6, 88 and 89 so
     * their points start from the current offset and move it.
     */
    private static boolean isClipFlag(int i) {
        return (i & 2) == 2;
    }

    /**
     * Types 7 and 90: skips the rectangle and sends point sets to visitLabelTable, with bit 0
     * choosing readPolyPoints.
     */
    private void applyNestedItems(int i) {
        this.reader.readRectF();
        this.recorder.visitLabelTable(isWideFlag(i) ? this.reader.readPolyPoints() : this.reader.readPolyPointArrays());
    }

    /**
     * Type 75 changes the clip region according to a mode word, after calling visitCleanup. Modes
     * 1 to 4 read a shape and merge it into the current clip by intersect, union, xor or exclude;
     * any other mode but 5 reads and disposes a shape without touching the clip. Mode 5 clears the
     * clip when the size is zero and otherwise replaces it with a newly read shape.
     */
    private void applyObjectRecord() {
        this.recorder.visitCleanup();
        int regionSize = this.reader.readInt();
        int mode = this.reader.readInt();
        if (mode != 5) {
            DrawOp readShape = ShapeRasterizer.readShape(this.reader);
            try {
                if (mode == 1) {
                    getGraphicsState().getClipRegion().intersect(readShape);
                } else if (mode == 2) {
                    getGraphicsState().getClipRegion().union(readShape);
                } else if (mode == 3) {
                    getGraphicsState().getClipRegion().xor(readShape);
                } else if (mode == 4) {
                    getGraphicsState().getClipRegion().exclude(readShape);
                } else if (mode == 5) {
                    getGraphicsState().setClipRegion(readShape);
                }
            } finally {
                // The merged shape is disposed even when the combining call throws.
                if (readShape != null) {
                    readShape.dispose();
                }
            }
        } else if (regionSize == 0) {
            getGraphicsState().setClipRegion(null);
        } else {
            // This shape is kept as the clip, so it is not disposed here.
            getGraphicsState().setClipRegion(ShapeRasterizer.readShape(this.reader));
        }
    }

    /**
     * Types 93 and 94 decode through readDibRecord, whereas type 39 uses readHeader on the same
     * decoder type.
     */
    private void applyNewObject() {
        RecordDecoder recordDecoder = new RecordDecoder();
        recordDecoder.readDibRecord(this.reader);
        addRecord(recordDecoder);
    }

    /**
     * Types 3 and 86: skips the rectangle and sends the counted points to visitLabelList as read,
     * with no offset handling.
     */
    private void applyRecordItems(int i) {
        this.reader.readRectF();
        this.recorder.visitLabelList(isWideFlag(i) ? this.reader.readCountedShortPoints() : this.reader.readCountedPoints());
    }

    @Override
    protected final void playBody() {
        ByteStream stream = getHeader().getStream();
        stream.setPosition(getHeader().getRecordsOffset());
        this.reader = new MetafileDataReader(stream);
        // Playback stops once fewer than 8 bytes remain, since a record prefix would not fit.
        while (stream.getPosition() < stream.getLength() && stream.getPosition() + 8 <= stream.getLength()) {
            int position = (int) stream.getPosition();
            int recordType = this.reader.readInt();
            int recordSize = this.reader.readInt();
            switch (recordType) {
                case 0:
                case 14:
                    // Types 0 and 14 end playback at once, without the size-based skip below.
                    return;
                case 2:
                    applyItems(0);
                    break;
                case 3:
                    applyRecordItems(0);
                    break;
                case 4:
                    applyFillItems(0);
                    break;
                case 5:
                    applyItems(2);
                    break;
                case 6:
                    applyFillItems(2);
                    break;
                case 7:
                    applyNestedItems(0);
                    break;
                case 8:
                    setFillMode(0);
                    break;
                case 9:
                    setWindowExtent(this.reader.readSize());
                    break;
                case 10:
                    setWindowOrigin(this.reader.readPoint());
                    break;
                case 11:
                    setViewportExtent(this.reader.readSize());
                    break;
                case 12:
                    setViewportOrigin(this.reader.readPoint());
                    break;
                case 15:
                    // Type 15 pairs a point with a color for visitOperand.
                    FloatPoint readPoint = this.reader.readPoint();
                    ArgbColor color = this.reader.readColor();
                    this.recorder.visitOperand(readPoint, color);
                    break;
                case 17:
                    setMapMode(this.reader.readInt());
                    break;
                case 18:
                    setBkMode(this.reader.readInt());
                    break;
                case 19:
                    // The fill rule is reapplied right after the mode changes, before the recorder
                    // is told.
                    getGraphicsState().setPolyFillMode(this.reader.readInt());
                    getGraphicsState().applyFillRule();
                    this.recorder.visitReset();
                    break;
                case 20:
                    getGraphicsState().setRop2(this.reader.readInt());
                    break;
                case 21:
                    getGraphicsState().setStretchMode(this.reader.readInt());
                    break;
                case 22:
                    setTextAlign(this.reader.readInt());
                    break;
                case 24:
                    setFillColor(this.reader.readColor());
                    break;
                case 25:
                    setBackgroundColor(this.reader.readColor());
                    break;
                case 26:
                    setScale(this.reader.readSize());
                    break;
                case 27:
                    moveTo(this.reader.readPoint());
                    break;
                case 28:
                    getGraphicsState().setClipRegion(null);
                    break;
                case 29:
                    setClipRect(this.reader.readRectF());
                    break;
                case 30:
                    intersectClip(this.reader.readRectF());
                    break;
                case 31:
                    // Type 31 scales the canvas bounds, while type 32 scales the graphics state's
                    // bounds and stores the result as the window extent.
                    setBounds(scalePoint(getBounds().getSize()));
                    break;
                case 32:
                    setWindowExtent(scalePoint(getGraphicsState().getBounds().getSize()));
                    break;
                case 33:
                    saveState();
                    this.opCount++;
                    break;
                case 34:
                    this.opCount--;
                    restoreState();
                    break;
                case 35:
                    Matrix matrix = this.reader.readTransform();
                    // Type 35 replaces the transform and type 36 combines a new one by its mode
                    // word; both then call visitLoop.
                    getGraphicsState().setTransform(matrix);
                    this.recorder.visitLoop();
                    break;
                case 36:
                    Matrix transform = this.reader.readTransform();
                    int transformMode = this.reader.readInt();
                    getGraphicsState().combineTransform(transform, transformMode);
                    this.recorder.visitLoop();
                    break;
                case 37:
                    selectObject(this.reader.readInt());
                    break;
                case 38:
                    // Pen, decoder, index table and font records are read fully and handed to
                    // addRecord; selectObject and deleteObject take an int from the stream.
                    PenObject penObject = new PenObject();
                    penObject.readPen(this.reader);
                    addRecord(penObject);
                    break;
                case 39:
                    RecordDecoder recordDecoder = new RecordDecoder();
                    recordDecoder.readHeader(this.reader);
                    addRecord(recordDecoder);
                    break;
                case 40:
                    deleteObject(this.reader.readInt());
                    break;
                case 42:
                    FloatRect rect = this.reader.readRectF();
                    // Negative width or height is made positive while x and y stay as read: (5, 5,
                    // -10, 4) becomes (5, 5, 10, 4).
                    this.recorder.visitOwnerMark(new FloatRect(rect.getX(), rect.getY(), MathOps.absFloat(rect.getWidth()), MathOps.absFloat(rect.getHeight())));
                    break;
                case 43:
                    intersectClip(this.reader.readRectF());
                    break;
                case 44:
                    this.recorder.visitRoundRect(this.reader.readRectF(), this.reader.readSize());
                    break;
                case 45:
                    applyPointPair(0);
                    break;
                case 46:
                    // Java evaluates arguments left to right, so the rectangle and both points are
                    // read in stream order.
                    this.recorder.visitRange(this.reader.readRectF(), this.reader.readPoint(), this.reader.readPoint());
                    break;
                case 47:
                    this.recorder.visitGuard(this.reader.readRectF(), this.reader.readPoint(), this.reader.readPoint());
                    break;
                case 49:
                    IndexTable indexTable = new IndexTable();
                    indexTable.readFrom(this.reader);
                    addRecord(indexTable);
                    break;
                case 54:
                    lineTo(this.reader.readPoint());
                    break;
                case 55:
                    applyPointPair(2);
                    break;
                case 56:
                    applyFlaggedItems(0);
                    break;
                case 59:
                    // Types 59 to 64 carry no payload and only notify the recorder.
                    this.recorder.visitFinish();
                    break;
                case 60:
                    this.recorder.visitNop();
                    break;
                case 61:
                    this.recorder.visitSwitch();
                    break;
                case 62:
                    this.recorder.visitPrologue();
                    break;
                case 63:
                    this.recorder.visitDefault();
                    break;
                case 64:
                    this.recorder.visitPop();
                    break;
                case 67:
                    // Type 67 discards one int before visitMarker.
                    this.reader.readInt();
                    this.recorder.visitMarker();
                    break;
                case 71:
                    this.reader.readRectF();
                    this.reader.readInt();
                    // Types 71 to 74 all skip a rectangle and an int before the region data. Type
                    // 71 fills with the brush at the read index, 72 strokes with that brush at the
                    // read width, 73 strokes in black, and 74 fills with the current renderer.
                    int fillBrushIndex = this.reader.readInt();
                    RegionMap regionMap = createStateHolder();
                    this.recorder.visitInstruction(regionMap, null, getGraphicsState().createSelectedBrush(fillBrushIndex));
                    break;
                case 72:
                    this.reader.readRectF();
                    this.reader.readInt();
                    int frameBrushIndex = this.reader.readInt();
                    int frameWidth = this.reader.readInt();
                    this.reader.readInt();
                    StrokeStyle strokeStyle = new StrokeStyle(getGraphicsState().createSelectedBrush(frameBrushIndex), frameWidth);
                    this.recorder.visitInstruction(createStateHolder(), strokeStyle, null);
                    break;
                case 73:
                    this.reader.readRectF();
                    this.reader.readInt();
                    this.recorder.visitInstruction(createStateHolder(), new StrokeStyle(ArgbColor.BLACK), null);
                    break;
                case 74:
                    this.reader.readRectF();
                    this.reader.readInt();
                    this.recorder.visitInstruction(createStateHolder(), null, getGraphicsState().getRenderer());
                    break;
                case 75:
                    applyObjectRecord();
                    break;
                case 76:
                case 77:
                    emitStockObjects();
                    break;
                case 81:
                    this.reader.readRectF();
                    // Type 81 reads the destination origin first and its width and height last;
                    // the destination rectangle joins them. With no bits it goes to
                    // visitCallOwner, otherwise to visitData with the extracted bytes.
                    int destLeft = this.reader.readInt();
                    int destTop = this.reader.readInt();
                    int srcLeft = this.reader.readInt();
                    int srcTop = this.reader.readInt();
                    int srcWidth = this.reader.readInt();
                    int srcHeight = this.reader.readInt();
                    this.reader.readInt();
                    int bitsOffset = this.reader.readInt();
                    this.reader.readInt();
                    int bitsSize = this.reader.readInt();
                    this.reader.readInt();
                    this.reader.readInt();
                    int destWidth = this.reader.readInt();
                    int destHeight = this.reader.readInt();
                    FloatRect floatRect = new FloatRect(destLeft, destTop, destWidth, destHeight);
                    if (bitsSize == 0) {
                        this.recorder.visitCallOwner(floatRect);
                        break;
                    }
                    byte[] extractExifSegment = ImageSizeProbe.extractExifSegment(this.reader, bitsOffset, bitsSize);
                    new FloatRect(srcLeft, srcTop, srcWidth, srcHeight);
                    this.recorder.visitData(floatRect, extractExifSegment);
                    break;
                case 82:
                    FontRecord fontRecord = new FontRecord();
                    fontRecord.read(this.reader);
                    addRecord(fontRecord);
                    break;
                case 83:
                case 84:
                    // One text item here; types 96 and 97 may carry several.
                    applyStateRecord();
                    break;
                case 85:
                    applyItems(1);
                    break;
                case 86:
                    applyRecordItems(1);
                    break;
                case 87:
                    applyFillItems(1);
                    break;
                case 88:
                    applyItems(3);
                    break;
                case 89:
                    applyFillItems(3);
                    break;
                case 90:
                    applyNestedItems(1);
                    break;
                case 91:
                    setFillMode(1);
                    break;
                case 92:
                    applyFlaggedItems(1);
                    break;
                case 93:
                case 94:
                    applyNewObject();
                    break;
                case 95:
                    PenObject penObject2 = new PenObject();
                    penObject2.readStyleData(this.reader);
                    addRecord(penObject2);
                    break;
                case 96:
                case 97:
                    replayRepeated();
                    break;
                case 98:
                    getGraphicsState().setDrawingFlags(this.reader.readInt());
                    break;
                // Unknown types read nothing; the reset below skips their whole payload.
                default:
                    break;
            }
            // skip whatever part of the record was not read
            if (recordSize <= 0) {
                return;
            }
            // A record starting at 100 with size 20 always leaves the stream at 120, however much
            // its handler read.
            if (stream.getPosition() != position + recordSize) {
                stream.setPosition(position + recordSize);
            }
        }
    }
}
