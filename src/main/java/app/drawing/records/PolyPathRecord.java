/*
 * Holds coloured vertices plus either pairs or triples of vertex indices and plays them back as
 * gradient fills. load reads a 28-byte header (bounds, vertex count, index-entry count, mode),
 * then 16 bytes per vertex, then 8-byte pairs for modes 0 and 1 or 12-byte triples for mode 2;
 * write and getDataSize follow the same layout. load rejects counts that overrun the data and
 * indices outside the vertex array, which play relies on when it indexes vertices directly. Any
 * other mode carries no index data and draws nothing.
 */
package app.drawing.records;


import app.canvas.ArgbColor;
import app.canvas.FloatPoint;
import app.canvas.IntRect;
import app.render.state.GraphicsRenderer.Painter;
import app.colormap.ByteCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.geom.path.LinearGradientPaint;
import app.geom.path.MultipleGradientPaint;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.render.state.LayerCanvas;
import app.protocol.IntPair;
import app.protocol.IntTriple;
import app.protocol.MixedHeader;
import java.awt.Rectangle;
import java.io.IOException;

public class PolyPathRecord extends BaseRecord {

    private Rectangle bounds;
    private int pointCount;
    /**
     * Number of index entries: pairs in modes 0 and 1, triangles in mode 2.
     */
    private int segmentCount;
    private int pathType;
    /**
     * Each vertex uses its first two values as x and y and its third to fifth as 16-bit colour
     * channels.
     */
    private MixedHeader[] vertices;
    private IntPair[] segments;
    private IntTriple[] triangles;

    @Override
    public int getType() {
        return 0x76;
    }

    private boolean hasSegmentPairs() {
        return pathType == 0 || pathType == 1;
    }

    private boolean hasTriangles() {
        return pathType == 2;
    }

    @Override
    public int getDataSize() {
        // Two vertices and one pair in mode 0 give 28 + 32 + 8 = 68 bytes; three vertices and one
        // triangle in mode 2 give 28 + 48 + 12 = 88.
        int size = 28 + pointCount * 16;
        if (hasSegmentPairs()) {
            size += segmentCount * 8;
        } else if (hasTriangles()) {
            size += segmentCount * 12;
        }
        return size;
    }

    @Override
    public int write(byte[] buffer, int offset) {
        int pos = offset;
        ByteCodec.writeRect(buffer, pos, bounds);
        pos += 16;
        ByteCodec.writeInt(buffer, pos, pointCount);
        pos += 4;
        ByteCodec.writeInt(buffer, pos, segmentCount);
        pos += 4;
        ByteCodec.writeInt(buffer, pos, pathType);
        pos += 4;
        for (int i = 0; i < pointCount; i++) {
            ByteCodec.writeRecord(buffer, pos, vertices[i]);
            pos += 16;
        }
        if (hasSegmentPairs()) {
            for (int i = 0; i < segmentCount; i++) {
                ByteCodec.writeIntPair(buffer, pos, segments[i]);
                pos += 8;
            }
        } else if (hasTriangles()) {
            for (int i = 0; i < segmentCount; i++) {
                ByteCodec.writeIntTriple(buffer, pos, triangles[i]);
                pos += 12;
            }
        }
        return pos;
    }

    @Override
    public void load(byte[] buffer, int offset, int size) throws MappingException, IOException {
        int pos = offset;
        bounds = ByteCodec.readIntRect(buffer, pos);
        pos += 16;
        pointCount = ByteCodec.readInt(buffer, pos);
        pos += 4;
        segmentCount = ByteCodec.readInt(buffer, pos);
        pos += 4;
        pathType = ByteCodec.readInt(buffer, pos);
        pos += 4;
        // Negative counts are rejected before any array is sized from them.
        if (pointCount < 0 || segmentCount < 0) {
            throw new IOException("Error reading gradient data");
        }
        // Computed in long so a count such as 200,000,000 vertices, needing 3.2 billion bytes,
        // cannot wrap an int and pass the size check.
        long required = 28L + pointCount * 16L;
        if (hasSegmentPairs()) {
            required += segmentCount * 8L;
        } else if (hasTriangles()) {
            required += segmentCount * 12L;
        }
        if (required > size) {
            throw new IOException("Error reading gradient data");
        }
        vertices = new MixedHeader[pointCount];
        for (int i = 0; i < pointCount; i++) {
            vertices[i] = ByteCodec.readRecord(buffer, pos);
            pos += 16;
        }
        if (hasSegmentPairs()) {
            segments = new IntPair[segmentCount];
            for (int i = 0; i < segmentCount; i++) {
                segments[i] = ByteCodec.readIntPair(buffer, pos);
                checkVertexIndex(segments[i].getFirst());
                checkVertexIndex(segments[i].getSecond());
                pos += 8;
            }
        } else if (hasTriangles()) {
            triangles = new IntTriple[segmentCount];
            for (int i = 0; i < segmentCount; i++) {
                triangles[i] = ByteCodec.readIntTriple(buffer, pos);
                checkVertexIndex(triangles[i].getFirst());
                checkVertexIndex(triangles[i].getSecond());
                checkVertexIndex(triangles[i].getThird());
                pos += 12;
            }
        }
    }

    private void checkVertexIndex(int idx) throws IOException {
        if (idx < 0 || idx >= pointCount) {
            throw new IOException("Error reading gradient data");
        }
    }

    // Vertex colour channels are 16-bit; only the high byte is used.
    private static ArgbColor pointColor(MixedHeader v) {
        // A channel value of 0xAB12 yields 0xAB; the mask also drops the sign bits if a getter
        // returns a negative value.
        return ArgbColor.fromRgb((v.getThird() >> 8) & 0xFF,
                                   (v.getFourth() >> 8) & 0xFF,
                                   (v.getFifth() >> 8) & 0xFF);
    }

    @Override
    protected void play(LayerCanvas layer, Metafile metafile, int index) throws MappingException {
        Painter painter = layer.getPainter();
        Transform2D mapMode = painter.getMappingMode();
        Transform2D savedXform = painter.getTargetTransform();
        // The mapping mode becomes the current transform and the target transform is set to
        // identity while drawing; the finally block sets both again even if a fill throws.
        try {
            painter.updateCurrentTransform(mapMode);
            painter.setTargetTransform(Transform2D.IDENTITY);
            if (hasSegmentPairs()) {
                for (IntPair seg : segments) {
                    MixedHeader a = vertices[seg.getFirst()];
                    MixedHeader b = vertices[seg.getSecond()];
                    // The rectangle spans from vertex a to vertex b, so a = (0, 0) and b = (100,
                    // 50) give x 0, y 0, width 100, height 50.
                    IntRect r = new IntRect(a.getFirst(), a.getSecond(),
                                               b.getFirst() - a.getFirst(),
                                               b.getSecond() - a.getSecond());
                    LinearGradientPaint grad;
                    // Mode 0 runs the gradient horizontally, the other mode vertically.
                    if (pathType == 0) {
                        // For that example the gradient runs from (0, 25) to (100, 25), along the
                        // horizontal centre line.
                        float midY = (a.getSecond() + b.getSecond()) / 2.0f;
                        FloatPoint p0 = new FloatPoint(a.getFirst(), midY);
                        FloatPoint p1 = new FloatPoint(b.getFirst(), midY);
                        grad = new LinearGradientPaint(p0, p1, pointColor(a), pointColor(b));
                    } else {
                        // Here the gradient runs along the vertical centre line instead, from (50,
                        // 0) to (50, 50) for the same vertices.
                        float midX = (a.getFirst() + b.getFirst()) / 2.0f;
                        FloatPoint p0 = new FloatPoint(midX, a.getSecond());
                        FloatPoint p1 = new FloatPoint(midX, b.getSecond());
                        grad = new LinearGradientPaint(p0, p1, pointColor(a), pointColor(b));
                    }
                    layer.getPainter().fillGradientRegion(grad, r);
                }
            } else if (hasTriangles()) {
                for (IntTriple tri : triangles) {
                    MixedHeader a = vertices[tri.getFirst()];
                    MixedHeader b = vertices[tri.getSecond()];
                    MixedHeader c = vertices[tri.getThird()];
                    FloatPoint[] pts = {
                        new FloatPoint(a.getFirst(), a.getSecond()),
                        new FloatPoint(b.getFirst(), b.getSecond()),
                        new FloatPoint(c.getFirst(), c.getSecond())
                    };
                    ArgbColor[] cols = {pointColor(a), pointColor(b), pointColor(c)};
                    // Each triangle becomes its own polygon path from the three vertex positions.
                    ShapePath tri2 = new ShapePath();
                    tri2.appendPolygonPoints(pts);
                    // Fills only when the path reports at least one segment.
                    if (tri2.countSegments() > 0) {
                        // The paint is given the first vertex's colour and point before all three
                        // colours are set, then fills just this triangle.
                        MultipleGradientPaint triGrad = new MultipleGradientPaint(tri2);
                        triGrad.setSingleColor(cols[0]);
                        triGrad.getCenter(pts[0]);
                        triGrad.setColors(cols);
                        layer.getPainter().fillShape(triGrad, tri2);
                    }
                }
            }
        } finally {
            painter.setTargetTransform(mapMode);
            painter.updateCurrentTransform(savedXform);
        }
    }

}
