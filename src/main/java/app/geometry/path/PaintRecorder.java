/*
 * Merges the paths of every glyph group in a visited shape into one DrawOp, which GraphicsRenderer
 * then uses as a composite area. When groups are nested, the outer group's builder is held on a
 * stack while an inner group builds its own path, and it is restored when the inner group ends.
 */
package app.geometry.path;

import app.raster.AffineTransforms;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.canvas.DrawOp;
import app.chart.layout.GlyphGroup;
import app.collection.circular.ArrayStack;

public class PaintRecorder extends CurveSegmentHandler
{

    // Methods
    @Override
    public void visitGlyphGroup(GlyphGroup group)
        {
        // Saves the outer group's unfinished path before the superclass starts a new builder for
        // this group.
        if (getCurveBuilder() != null)
            {
            this.pendingLayers.push(getCurveBuilder());
            }
        super.visitGlyphGroup(group);
        }

    public DrawOp getRecording()
        {
        return this.recording;
        }

    @Override
    public void visitGlyphGroupEnd(GlyphGroup group)
        {
        ShapePath path = getCurveBuilder();
        if (group.getImage() != null)
            {
            Transform2D transform = AffineTransforms.toMatrix(group.getImage());
            try
                {
                path.transform(transform);
                }
            finally
                {
                transform.dispose();
                }
            }
        // The first group always starts the recording, even when its path is empty. Later groups
        // are merged in only when their path has points.
        if (this.recording == null)
            {
            this.recording = new DrawOp(path);
            }
        else if (path.getPoints().length != 0)
            {
            this.recording.union(new DrawOp(path));
            }
        // Makes the outer group's path current again so it keeps building where it stopped.
        if (this.pendingLayers.size() != 0)
            {
            setCurveBuilder(this.pendingLayers.pop());
            }
        }


    // Instance fields
    private final ArrayStack<ShapePath> pendingLayers = new ArrayStack<>();

    private DrawOp recording;
}
