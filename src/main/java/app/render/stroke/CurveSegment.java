/*
 * Marker interface: a CurveSegment is a PathSink and adds no members.
 */
package app.render.stroke;

import app.graphics.outline.PathSink;

public interface CurveSegment extends PathSink {
}
