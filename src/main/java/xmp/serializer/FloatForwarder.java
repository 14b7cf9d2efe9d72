/*
 * Forwards each scale reported to this ShapeRecorder listener on to XmpWriter.setSign.
 */
package xmp.serializer;

import app.graphics.recorder.ShapeRecorder;

final class FloatForwarder extends ShapeRecorder.Listener {
    private XmpWriter writer;
    FloatForwarder(XmpWriter w) { this.writer = w; }
    @Override
    public final void setScale(float r) { this.writer.setSign(r); }
}
