/*
 * Replays a list of parsed EMF+ records onto a page content builder, turning drawing, state,
 * transform and clip records into calls on that builder. The single pass in playRecords switches
 * on each record's kind, casts the record to its concrete setting type and forwards the fields,
 * with object-table indices masked to their low byte. Paths, styles, fonts, images and brushes are
 * fetched from the builder's object pool, which earlier object records fill. Line-like records
 * also get custom start and end caps: a copy of the cap path is placed and rotated along the first
 * or last segment. The end-of-file, get-DC and header records set flags that callers read once
 * playback ends.
 */
package app.draw.ops;

import app.anim.AnimationClip;
import app.anim.BoneGroup;
import app.anim.Element2;
import app.anim.PathData;
import app.anim.LayerInfo;
import app.anim.Mixer;
import app.anim.NibblePair;
import app.anim.Pair;
import app.anim.ParticleState;
import app.anim.RectBounds;
import app.anim.StyleData;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import graphics.convert.BrushFactory;
import graphics.convert.ColorFactory;
import graphics.convert.FontConverter;
import app.encoding.TextCodec;
import app.codec.endian.FloatBits;
import app.render.geometry.CoordinateConverter;
import app.canvas.DrawOp;
import app.layout.pdf.ObjectRegistry;
import app.layout.pdf.PageContentBuilder;
import app.graphics.bezier.TypeMappers;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.SolidBrush;
import app.codec.stream.GlyphLookup;
import app.arrays.TypeUtil;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import image.png.util.BitFlags;
import zaldalio.enums.EmfPlusRecordType;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.graphics.shapes.BoundedSetting;
import app.graphics.shapes.BufferConfig;
import app.graphics.shapes.ChannelSetting;
import app.graphics.shapes.Circle;
import app.graphics.shapes.ControlSetting;
import app.graphics.shapes.CounterSetting;
import app.graphics.shapes.Entity;
import app.graphics.shapes.FloatArraySetting;
import app.graphics.shapes.FloatPairSetting;
import app.graphics.shapes.FloatSetting;
import app.graphics.shapes.ByteSetting;
import app.graphics.shapes.HolderSetting;
import app.graphics.shapes.IntSetting;
import app.graphics.shapes.IndexSetting;
import app.graphics.shapes.LinkHolder;
import app.graphics.shapes.LinkSetting;
import app.graphics.shapes.MaterialList;
import app.graphics.shapes.MixedConfig;
import app.graphics.shapes.MixedFloatSetting;
import app.graphics.shapes.ObjectSetting;
import app.graphics.shapes.PairFloatSetting;
import app.graphics.shapes.Panel;
import app.graphics.shapes.MapEntry;
import app.graphics.shapes.PairSetting;
import app.graphics.shapes.ShapeFont;
import app.graphics.shapes.ShapeFlag;
import app.graphics.shapes.ShapeLayer;
import app.graphics.shapes.ShapePointList;
import app.graphics.shapes.ShapePolygon;
import app.graphics.shapes.ShapeRotation;
import app.graphics.shapes.ShapeScale;
import app.graphics.shapes.ShapeTranslation;
import app.graphics.shapes.ShapeVertexList;
import app.graphics.shapes.SpriteBatch;
import app.graphics.shapes.Size;
import app.graphics.shapes.Sprite;
import app.graphics.shapes.TextureHolder;

/**
 * Each instance is meant for one pass over one frame's records; the flags it sets during
 * playRecords are never reset, so a second call starts from the state the first one left.
 */
public class EmfRecordPlayer
{
    /**
     * All output goes through this builder; its current state holds the clip, matrix and group
     * that the transform and clip records change.
     */
    private final PageContentBuilder renderer;
    /**
     * Taken from the builder's pool in the constructor, so object records registered here are the
     * same entries that the draw records later look up by index.
     */
    private final ObjectRegistry objectTable;
    /**
     * Used only in the log message for unsupported record kinds.
     */
    private final int frameIndex;
    private final Entity[] records;
    /**
     * Set only by the end-of-file record, which also stops playback at once.
     */
    private boolean eofReached;
    /**
     * Holds bit 0 of the most recent header record; false if no header was seen.
     */
    private boolean stateChanged;
    /**
     * Set by the get-DC record; later records are still played, but the debug assertion at the top
     * of the loop checks that it is still false.
     */
    private boolean finished = false;

    public EmfRecordPlayer(Entity[] records, int frameIndex, PageContentBuilder renderer)
    {
        // The array is kept as given, so changes the caller makes to it before playRecords runs
        // are seen during playback.
        this.records = records;
        this.renderer = renderer;
        this.objectTable = renderer.getPool();
        this.frameIndex = frameIndex;
        this.stateChanged = false;
    }

    // Adds the custom start cap of the given style at the first segment of the points.
    private void applyStartCaps(int v, MutablePoint[] ii)
    {
        // A null point array happens when the record has no vertex list; in that case nothing is
        // looked up.
        if (ii == null)
            return;
        StyleData s = renderer.getPool().getStyle(v);
        if (s == null)
            return;
        AnimationClip sc = s.getClip().getClip();
        // A cap is drawn only when the stroke animation's start frame is exactly 255; any other
        // value returns without looking at the timeline.
        if (sc.getStartFrame() != 255)
            return;
        if (sc.getTimeline() == null)
            return;
        // The timeline node's type must be a Mixer; if the cast gives null, there is no cap path
        // pair and the method returns.
        Mixer m = TypeUtil.cast(sc.getTimeline().getNode().getChild(), Mixer.class);
        if (m == null)
            return;
        Pair p = m.getHandler();
        // Both halves of the pair are cloned, so transforming a cap for this line leaves the
        // pooled path untouched for the next line that uses the same style.
        LayerInfo lii = clonePath(p.getSecond() != null ? p.getSecond().getInfo() : null);
        LayerInfo tii = clonePath(p.getFirst() != null ? p.getFirst().getLayerInfo() : null);

        // The second half of the pair is placed and emitted before the first; each is emitted only
        // if it could be placed, which needs at least two points.
        if (lii != null)
        {
            if (applyStartCap(ii, lii, s))
            {
                renderer.addPictureStyled(lii, v);
            }
        }
        if (tii != null)
        {
            if (applyStartCap(ii, tii, s))
            {
                renderer.addPictureStyled(tii, v);
            }
        }
    }

    // Adds the custom end cap of the given style at the last segment of the points.
    private void applyEndCaps(int v, MutablePoint[] ii)
    {
        if (ii == null)
            return;
        StyleData s = renderer.getPool().getStyle(v);
        if (s == null)
            return;
        AnimationClip sc = s.getClip().getClip();
        // The end-cap test reads the duration, and the cap path comes from the events node, not
        // the timeline used for start caps.
        if (sc.getDuration() != 255)
            return;
        if (sc.getEvents() == null)
            return;
        Mixer m = TypeUtil.cast(sc.getEvents().getTarget().getChild(), Mixer.class);
        if (m == null)
            return;
        Pair p = m.getHandler();
        LayerInfo lii = clonePath(p.getSecond() != null ? p.getSecond().getInfo() : null);
        LayerInfo tii = clonePath(p.getFirst() != null ? p.getFirst().getLayerInfo() : null);

        if (lii != null)
        {
            if (applyEndCap(ii, lii, s))
            {
                renderer.addPictureStyled(lii, v);
            }
        }
        if (tii != null)
        {
            if (applyEndCap(ii, tii, s))
            {
                renderer.addPictureStyled(tii, v);
            }
        }
    }

    /**
     * Moves the cap path's channel points in place so that they sit at the last point of the line.
     * The angle is the direction of the last segment in degrees minus 90. For example, with p0 =
     * (0,0) and p1 = (0,10), atan2(10,0) gives 90 degrees and the angle is 0. The matrix
     * translates to p1 shifted down by the stroke width, scales both axes by the stroke width and
     * rotates about p1. It returns false and changes nothing when there are fewer than two points.
     */
    private static boolean applyEndCap(MutablePoint[] ii, LayerInfo xlii, StyleData s)
    {
        int len = ii == null ? 0 : ii.length;
        if (ii == null || len <= 1)
        {
            return false;
        }
        Matrix m = new Matrix();
        int o = len - 1;
        MutablePoint p0 = ii[o - 1];
        MutablePoint p1 = ii[o];
        // Converts radians to degrees with the literal value of pi; the 90-degree offset has the
        // opposite sign from the start cap.
        float angle = (float) (MathOps.atan2(p1.getY() - p0.getY(), p1.getX() - p0.getX()) * 180.0 / 3.141592653589793) -
                      90.0f;
        m.translate(p1.getX(), p1.getY() + s.getClip().getLimit());
        m.scale(s.getClip().getLimit(), s.getClip().getLimit());
        m.rotateAt(angle, CoordinateConverter.convert(p1), 1);
        m.transformPoints(xlii.getChannels());
        return true;
    }

    /**
     * Places the cap path at the first point of the line in the same way as applyEndCap, but uses
     * the first segment and adds 90 degrees. For example, with p0 = (0,0) and p1 = (10,0),
     * atan2(0,10) gives 0 and the angle is 90. The matrix translates to p0 plus the stroke width
     * on y, scales by the width and rotates about p0. With null or single-point input it returns
     * false and the path is left unchanged.
     */
    private static boolean applyStartCap(MutablePoint[] ii, LayerInfo xlii, StyleData s)
    {
        int len = ii == null ? 0 : ii.length;
        if (ii == null || len <= 1)
        {
            return false;
        }
        Matrix m = new Matrix();
        MutablePoint p0 = ii[0];
        MutablePoint p1 = ii[1];
        float angle = (float) (MathOps.atan2(p1.getY() - p0.getY(), p1.getX() - p0.getX()) * 180.0 / 3.141592653589793) +
                      90.0f;
        m.translate(p0.getX(), p0.getY() + s.getClip().getLimit());
        m.scale(s.getClip().getLimit(), s.getClip().getLimit());
        m.rotateAt(angle, CoordinateConverter.convert(p0), 1);
        m.transformPoints(xlii.getChannels());
        return true;
    }

    /**
     * Builds a new LayerInfo whose channel array is newly allocated with the source's length. Each
     * source point is written into the matching slot through copyTo. The layer count and flags are
     * copied as values. The layers array reference is passed on as is and is not cloned here. A
     * null input gives null, which the callers use to skip that half of the cap pair.
     */
    private static LayerInfo clonePath(LayerInfo id)
    {
        if (id == null)
            return null;
        LayerInfo xid = new LayerInfo();
        MutablePoint[] filia = (MutablePoint[]) ObjectArray.getArray(ObjectArray.createVector(
                TypeUtil.elementType(MutablePoint.class), id.getChannels().length));
        xid.setChannels(filia);
        int ind = 0;
        for (MutablePoint ele : id.getChannels())
        {
            ele.copyTo(filia[ind]);
            ind++;
        }
        xid.setLayerCount(id.getLayerCount());
        Element2[] layers = id.getLayers();
        xid.setLayers(layers);
        xid.setBinding(id.getBinding());
        return xid;
    }

    /**
     * True once a get-DC record has been played; callers read it after playRecords returns.
     */
    public boolean isFinished()
    {
        return finished;
    }


    /**
     * Plays the records in array order, because later records depend on earlier ones: object
     * records fill the table that draw records read, and save or container records push the state
     * that restore and end-container records pop. Playback stops at an end-of-file record;
     * otherwise it runs to the end of the array. Unknown kinds are logged and skipped.
     */
    public void playRecords()
    {
        // Starts at -1 and is incremented before use, so the first record logs as index 0.
        int recordIndex = -1;
        for (Entity r : records)
        {
            Logger2.assertDebugFlag(!finished);
            recordIndex++;

            short __op = r.getKind();
            switch (__op)
            {
                // EmfPlusHeader
                case 16385:
                {
                    // The record is cast to Panel and stored on the builder; stateChanged is then
                    // read back from the stored header, not from the record.
                    renderer.setHeader((Panel) r);
                    stateChanged = renderer.getHeader().isBitSet(0);
                    break;
                }

                // EmfPlusEndOfFile
                case 16386:
                {
                    eofReached = true;
                    // Returns rather than breaks, so any records after the end-of-file record are
                    // never played.
                    return;
                }

                // EmfPlusGetDC
                case 16388:
                {
                    this.finished = true;
                    break;
                }

                // EmfPlusObject
                case 16392:
                {
                    ShapeFont aa = (ShapeFont) r;
                    // Only the low byte of the style index is kept; for example, 0x1203 & 255
                    // registers the font face at slot 3.
                    objectTable.register(aa.getStyleIndex() & 255, aa.getFontFace());
                    break;
                }

                // EmfPlusFillRects
                case 16394:
                {
                    ChannelSetting points = (ChannelSetting) r;
                    // Bit 15 of the record is passed to the builder together with the record's
                    // index; the same bit-15 argument recurs in the other fill cases.
                    renderer.addRects(TypeMappers.toRegions(points.getSlots()), points.isBitSet(15), points.getIndex());
                    break;
                }
                // EmfPlusDrawRects
                case 16395:
                {
                    MaterialList points = (MaterialList) r;
                    for (FloatRect pb : TypeMappers.toRegions(points.getMaterials()))
                    {
                        // Each rectangle is copied before it is handed over and is outlined with
                        // the same masked style index.
                        renderer.addRectShape(pb.copyRect(), points.getStyleIndex() & 0xff);
                    }
                    break;
                }
                // EmfPlusFillPolygon
                case 16396:
                {
                    ShapePolygon points = (ShapePolygon) r;
                    renderer.addPathFilled(CoordinateConverter.convertAll(points.getVertices()), points.isBitSet(15), points.getVertexCount());
                    break;
                }
                // EmfPlusDrawLines
                case 16397:
                {
                    ShapeVertexList points = (ShapeVertexList) r;
                    // Bit 13 is forwarded as the polyline's last argument, and caps are applied
                    // only after the line itself has been added.
                    renderer.addPolyline(CoordinateConverter.convertAll(points.getVertexList()), points.getStyleIndex() & 0xff, points.isBitSet(13));
                    // The caps use the record's raw vertex list, not the converted float points
                    // passed to the builder.
                    applyStartCaps(points.getStyleIndex() & 0xff, points.getVertexList());
                    applyEndCaps(points.getStyleIndex() & 0xff, points.getVertexList());
                    break;
                }
                // EmfPlusFillEllipse
                case 16398:
                {
                    Sprite point = (Sprite) r;
                    renderer.addRectFilled(TypeMappers.toRect(point.getMaterial()), point.isBitSet(15), point.getIndex());
                    break;
                }
                // EmfPlusDrawEllipse
                case 16399:
                {
                    ObjectSetting point = (ObjectSetting) r;
                    renderer.addRectPath(TypeMappers.toRect(point.getTarget()), point.getStyleIndex() & 0xff);
                    break;
                }
                // EmfPlusFillPie
                case 16400:
                {
                    ShapeScale point = (ShapeScale) r;
                    // The record's Y and X scale values are passed first, in that order, ahead of
                    // the rectangle converted from the scale matrix.
                    renderer.addBox(point.getScaleY(), point.getScaleX(), TypeMappers.toRect(point.getScaleMatrix()), point.isBitSet(15), point.getScaleLevel());
                    break;
                }
                // EmfPlusDrawPie
                case 16401:
                {
                    ShapeRotation point1 = (ShapeRotation) r;
                    renderer.addOval(point1.getRotationAngle(), point1.getSkewAngle(), TypeMappers.toRect(point1.getRotationMatrix()), point1.getStyleIndex() & 0xff);
                    break;
                }
                // EmfPlusDrawArc
                case 16402:
                {
                    ShapeTranslation point1 = (ShapeTranslation) r;
                    renderer.addArcPath(point1.getTranslateY(), point1.getTranslateX(), TypeMappers.toRect(point1.getTranslateMatrix()), point1.getStyleIndex() & 0xff);
                    break;
                }
                // EmfPlusFillRegion is not rendered
                case 16403:
                {
                    // The record is consumed with no output and no change of state.
                    break;
                }
                // EmfPlusFillPath
                case 16404:
                {
                    ShapeFlag flagValue = (ShapeFlag) r;
                    // The path comes from the object table; if no object sits at that slot, or it
                    // is not a LayerInfo, the cast or the call below fails and playback stops.
                    LayerInfo point3 = (LayerInfo) objectTable.lookup(flagValue.getStyleIndex() & 0xff);
                    // Paths whose layer count has bit 0x1000 set are skipped; all others are drawn
                    // as filled image elements.
                    if ((point3.getLayerCount() & 0x1000) != 0x1000)
                        renderer.addImageElement(point3, flagValue.isBitSet(15), flagValue.getFlagValue());
                    break;
                }
                // EmfPlusDrawPath
                case 16405:
                {
                    BoundedSetting value = (BoundedSetting) r;
                    LayerInfo ii = (LayerInfo) objectTable.lookup(value.getStyleIndex() & 255);
                    // The same 0x1000 bit that suppresses a fill also suppresses the outline and
                    // its caps.
                    if ((ii.getLayerCount() & 0x1000) == 0x1000)
                    {
                        break;
                    }
                    renderer.addPictureStyled(ii, value.getValue());
                    Element2[] shapes = ii.getLayers();

                    // Caps are considered only for paths with more than one layer, and only when
                    // the last layer is a NibblePair.
                    if (shapes != null && shapes.length > 1)
                    {
                        NibblePair bbi = TypeUtil.cast(shapes[shapes.length - 1], NibblePair.class);
                        if (bbi == null || (bbi.getLow() == 0))
                        {
                            // A path without a usable last layer gets no caps; playback goes on
                            // with the next record.
                            break;
                        }
                        applyStartCaps(value.getValue(), ii.getChannels());
                        applyEndCaps(value.getValue(), ii.getChannels());
                    }
                    break;
                }
                // EmfPlusFillClosedCurve
                case 16406:
                {
                    MixedFloatSetting point2 = (MixedFloatSetting) r;
                    // Curve points are converted to floats; ratio, fill bit 15, level and bit 13
                    // are forwarded in that order.
                    renderer.addFilledPolygon(CoordinateConverter.convertAll(point2.getFloatTargets()), point2.getRatio(), point2.isBitSet(15), point2.getLevel(),
                            point2.isBitSet(13));
                    break;
                }
                // EmfPlusDrawClosedCurve
                case 16407:
                {
                    FloatArraySetting point2 = (FloatArraySetting) r;
                    // The final true closes the shape; the open curve case below passes false to
                    // the same builder method.
                    renderer.addPolygon(CoordinateConverter.convertAll(point2.getFloatItems()), point2.getLevel(), point2.getStyleIndex() & 0xff, true);
                    break;
                }
                // EmfPlusDrawCurve
                case 16408:
                {
                    MixedConfig point2 = (MixedConfig) r;
                    renderer.addPolygon(CoordinateConverter.convertAll(point2.getFloatTargets()), point2.getRatio(), point2.getStyleIndex() & 0xff, false);
                    // Caps are computed from the raw float targets, so they follow the control
                    // points, not the smoothed curve.
                    applyStartCaps(point2.getStyleIndex() & 0xff, point2.getFloatTargets());
                    applyEndCaps(point2.getStyleIndex() & 0xff, point2.getFloatTargets());
                    break;
                }
                // EmfPlusDrawBeziers
                case 16409:
                {
                    ShapePointList point2 = (ShapePointList) r;
                    renderer.addPolygonPath(CoordinateConverter.convertAll(point2.getPoints()), point2.getStyleIndex() & 0xff, false);
                    applyStartCaps(point2.getStyleIndex() & 0xff, point2.getPoints());
                    applyEndCaps(point2.getStyleIndex() & 0xff, point2.getPoints());
                    break;
                }
                // EmfPlusDrawImage
                case 16410:
                {
                    PairSetting imageRecord = (PairSetting) r;
                    // Image data and attributes are fetched separately: the image by masked style
                    // index, the attributes by their own index without masking.
                    PathData image = (PathData) objectTable.lookup(imageRecord.getStyleIndex() & 0xff);
                    RectBounds attributes = objectTable.getContainer(imageRecord.getOptions());
                    FloatRect source = TypeMappers.toRect(imageRecord.getFirst());
                    FloatRect destination = TypeMappers.toRect(imageRecord.getSecond());
                    int unit = imageRecord.getSize();
                    // The destination rectangle is given and the point array is null; the
                    // image-points case fills the other slot, so the builder gets exactly one kind
                    // of destination.
                    renderer.drawContent(image, attributes, source, destination, null, unit);
                    break;
                }
                // EmfPlusDrawImagePoints
                case 16411:
                {
                    SpriteBatch imagePoints = (SpriteBatch) r;
                    PathData image = (PathData) objectTable.lookup(imagePoints.getStyleIndex() & 0xff);
                    RectBounds attributes = objectTable.getContainer(imagePoints.getLayer());
                    FloatRect source = TypeMappers.toRect(imagePoints.getModel());
                    FloatPoint[] destination = CoordinateConverter.convertAll(imagePoints.getMeshes());
                    int unit = imagePoints.getCount();
                    renderer.drawContent(image, attributes, source, null, destination, unit);
                    break;
                }
                // EmfPlusDrawString
                case 16412:
                {
                    ControlSetting point2 = (ControlSetting) r;
                    MeasuredFont font = FontConverter.convertFont(objectTable.getAttribute(point2.getStyleIndex() & 0xff));
                    // When bit 0x8000 of the flags is set, the mode value is used as the brush id
                    // itself; otherwise it is an object-table index whose element is mapped to a
                    // brush type.
                    int brushId = (point2.getFlags() & 0x8000) > 0 ? point2.getMode() : BrushFactory.getBrushType(objectTable.getElement(point2.getMode()));
                    ParticleState pen = null;
                    // An end value of -1 means no pen; any other value is used as an object-table
                    // index without masking.
                    if (point2.getEnd() != -1)
                    {
                        pen = (ParticleState) objectTable.lookup(point2.getEnd());
                    }
                    renderer.addTextBlock(font, brushId, pen, point2.getLink(), point2.getLabel());
                    break;
                }
                // EmfPlusSave
                case 16421:
                {
                    IndexSetting ii = (IndexSetting) r;
                    // The save record's value is passed so that a later restore record with the
                    // same count can return to this state.
                    renderer.saveState(ii.getIndex());
                    break;
                }

                // EmfPlusRestore
                case 16422:
                {
                    ShapeLayer ii = (ShapeLayer) r;
                    renderer.restoreState(ii.getOpacity());
                    break;
                }

                // EmfPlusBeginContainer
                case 16423:
                {
                    MapEntry anchor = (MapEntry) r;
                    // The container is pushed with its masked anchor index, two rectangles
                    // converted from the start and end matrices, and the z-order.
                    renderer.pushTransform(anchor.getStyleIndex() & 0xff, TypeMappers.toRect(anchor.getStartMatrix()), TypeMappers.toRect(anchor.getEndMatrix()),
                            anchor.getZOrder());
                    break;
                }

                // EmfPlusBeginContainerNoParams
                case 16424:
                {
                    int ii = ((IntSetting) r).getValue();
                    // Pushes a state marked only by the index; it pops through the same restore
                    // path as other containers.
                    renderer.pushState(ii);
                    break;
                }

                // EmfPlusEndContainer
                case 16425:
                {
                    // The record's opacity value is passed as the identifier of the state to pop.
                    renderer.restore(((CounterSetting) r).getCount());
                    break;
                }

                // EmfPlusSetWorldTransform
                case 16426:
                {
                    LinkHolder rl = (LinkHolder) r;
                    // Replaces the world transform of the current state with the matrix built
                    // from the record's link; records before this one keep the old transform.
                    renderer.getCurrentState().setPendingState(ColorFactory.toRectangle(rl.getLink()));
                    break;
                }

                // EmfPlusResetWorldTransform
                case 16427:
                {
                    // Clears the world transform of the current state only; saved states on the
                    // stack keep their own transforms.
                    renderer.getCurrentState().clearPending();
                    break;
                }

                // EmfPlusMultiplyWorldTransform
                case 16428:
                {
                    TextureHolder affine = (TextureHolder) r;
                    Matrix matrix = ColorFactory.toRectangle(affine.getTexture());
                    // The matrix is set on the current state with 0 as the second argument; the
                    // builder decides how that value combines it with the existing matrix.
                    renderer.getCurrentState().addTransform(matrix, 0);
                    break;
                }

                // EmfPlusTranslateWorldTransform
                case 16429:
                {
                    Size affine = (Size) r;
                    // Width, height and bit 13 go to the current state; bit 13 is also forwarded
                    // by the scale and rotate cases that follow.
                    renderer.getCurrentState().addCurve(affine.getWidth(), affine.getHeight(), affine.isBitSet(13));
                    break;
                }

                // EmfPlusScaleWorldTransform
                case 16430:
                {
                    PairFloatSetting point2 = (PairFloatSetting) r;
                    // The low and high values are passed as a pair, together with bit 13.
                    renderer.getCurrentState().addArc(point2.getLow(), point2.getHigh(), point2.isBitSet(13));
                    break;
                }

                // EmfPlusRotateWorldTransform
                case 16431:
                {
                    Circle point2 = (Circle) r;
                    // Only the radius and bit 13 are forwarded.
                    renderer.getCurrentState().addLine(point2.getRadius(), point2.isBitSet(13));
                    break;
                }

                // EmfPlusSetPageTransform
                case 16432:
                {
                    FloatSetting point2 = (FloatSetting) r;
                    // The unit (the low flag byte) goes first, then two zeros, then the amount
                    // twice; for example, unit 1 and amount 2 give addUnitTransform(1, 0, 0, 2, 2).
                    renderer.getCurrentState().addUnitTransform(point2.getStyleIndex(), 0.0F, 0.0F, point2.getAmount(), point2.getAmount());
                    break;
                }

                // EmfPlusResetClip
                case 16433:
                {
                    // Setting a null path removes the current state's clip path.
                    renderer.getCurrentState().setPathTarget(null);
                    break;
                }

                // EmfPlusSetClipRect
                case 16434:
                {
                    HolderSetting point2 = (HolderSetting) r;
                    // The mode and target rectangle go to the builder, which combines them with
                    // the current clip.
                    renderer.addPicture(point2.getHighByte(), TypeMappers.toRect(point2.getTarget()));
                    break;
                }

                // EmfPlusSetClipPath
                case 16435:
                {
                    LinkSetting point2 = (LinkSetting) r;
                    // The clip path is looked up in the builder's pool by its masked index and
                    // passed with the record's value.
                    LayerInfo filled = (LayerInfo) renderer.getPool().lookup(point2.getStyleIndex() & 0xff);
                    renderer.addImage(point2.getHighByte(), filled);
                    break;
                }

                // EmfPlusSetClipRegion
                case 16436:
                {
                    ByteSetting point2 = (ByteSetting) r;
                    // The region object must be a BoneGroup; any other object at that slot fails
                    // the cast.
                    BoneGroup target = (BoneGroup) renderer.getPool().lookup(point2.getStyleIndex() & 0xff);
                    renderer.addGraphic(point2.getHighByte(), target);
                    break;
                }

                // EmfPlusOffsetClip
                case 16437:
                {
                    FloatPairSetting point2 = (FloatPairSetting) r;
                    // Reads a copy of the current state's clip region, falling back to a new
                    // (infinite) region when the state has none, and moves it by the offsets.
                    DrawOp currentLayer = renderer.getCurrentState().getMatrix();
                    if (currentLayer == null) currentLayer = new DrawOp();
                    currentLayer.translate(point2.getMinimum(), point2.getMaximum());
                    // The moved region is stored back on the current state as its clip.
                    renderer.getCurrentState().setMatrixState(currentLayer);
                    break;
                }

                // EmfPlusDrawDriverString
                case 16438:
                {

                    BufferConfig buffer = (BufferConfig) r;
                    // The limit field holds the flag bits read below: bit 0 chooses character
                    // codes, bit 1 the hex flag.
                    int flags = buffer.getLimit();
                    MeasuredFont font = FontConverter.convertFont(objectTable.getAttribute(buffer.getStyleIndex() & 0xff));
                    FloatPoint[] points = CoordinateConverter.convertAll(buffer.getFloatTargets());
                    Matrix textMatrix = null;
                    // A text matrix is built only when the shift value is positive; otherwise null
                    // is passed and the builder uses no extra matrix.
                    if (buffer.getShift() > 0)
                    {
                        textMatrix = ColorFactory.toRectangle(buffer.getSource());
                    }
                    short[] charIndices = buffer.getShortData();

                    String stringToOutput;
                    // With bit 15 set, the count is the colour value itself; otherwise the count
                    // is an object-table index whose element must build a SolidBrush, and its
                    // colour's ARGB value is used.
                    int fcol = buffer.isBitSet(15) ? buffer.getCount() : ((SolidBrush) BrushFactory.createBrush(objectTable.getElement(buffer.getCount()))).getColor().getArgb();

                    // bit 0: the codes are characters, not glyph indices
                    boolean iscid = (flags & 1) == 1;
                    if (iscid)
                    {
                        // Each 16-bit code takes two bytes, so three codes give a six-byte buffer
                        // that the codec then decodes into text.
                        byte[] bytes = new byte[charIndices.length << 1];
                        for (int ci = 0; ci < charIndices.length; ci++)
                            FloatBits.LITTLE_ENDIAN.writeInt16(charIndices[ci], bytes, ci << 1);
                        stringToOutput = TextCodec.getUnicode().decode(bytes);
                    }
                    else
                    {
                        // Glyph indices are turned back into characters through the font's glyph
                        // lookup, one character per index; an index that the lookup cannot find
                        // fails here.
                        GlyphLookup cmap = font.getFont().getGlyphMap();
                        char[] chars = new char[charIndices.length];
                        for (int ii = 0; ii < charIndices.length; ii++)
                            chars[ii] = cmap.findGlyphById(charIndices[ii]).getCodePoint();
                        stringToOutput = StringUtils2.fromChars(chars);
                    }
                    boolean isHexFlag = (flags & 2) == 2;

                    // The decoded string, the converted positions, the font, the hex flag, the
                    // colour and the optional matrix are handed over as one text call.
                    renderer.addText(stringToOutput, points, font, isHexFlag, fcol, textMatrix);
                    break;
                }

                default:
                {
                    // The message holds the frame index, the record's position and the name of its
                    // kind, and playback goes on with the next record.
                    Logger2.log(StringUtils2.concatStrings("Emf+ Player [", NumberOps.toRadixString(frameIndex), "][", NumberOps.toRadixString
                            (recordIndex), "] NotImplemented record: ", BitFlags.nameOfSingle(EmfPlusRecordType.class, r.getKind())));
                }
            }
        }
    }

    /**
     * True only if an end-of-file record stopped playback; false when the array ran out.
     */
    public boolean isEofReached()
    {
        return eofReached;
    }


    /**
     * Reports bit 0 of the last header record played; it stays false when no header record was
     * seen.
     */
    public boolean isStateChanged()
    {
        return stateChanged;
    }
}
