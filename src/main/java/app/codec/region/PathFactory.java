/*
 * Wraps point arrays as paths inside a new GlyphGroup, one path per array, all closed or all open
 * as the flag says. An empty pointSets array yields an empty group.
 */
package app.codec.region;

import app.canvas.FloatPoint;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;

class PathFactory {
    PathFactory(int count) {
    }

    static GlyphGroup createPath(FloatPoint[] points, boolean closed) {
        GlyphGroup glyphGroup = new GlyphGroup();
        glyphGroup.addChild(PathGroup.fromPoints(points, closed));
        return glyphGroup;
    }

    static GlyphGroup createPaths(FloatPoint[][] pointSets, boolean closed) {
        GlyphGroup glyphGroup = new GlyphGroup();
        for (FloatPoint[] points : pointSets) {
            glyphGroup.addChild(PathGroup.fromPoints(points, closed));
        }
        return glyphGroup;
    }
}
