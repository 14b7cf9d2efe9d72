/*
 * Captures a Graphics2D's transform, clip, stroke, paint, font, composite and rendering hints so
 * they can be written back later with restore. The constructor reads every setting except the
 * transform while the given transform is installed. It then reinstates the caller's transform.
 */
package app.render.state;

import java.awt.Font;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class GraphicsState {

    private AffineTransform transform;
    private Shape clip;
    private Stroke stroke;
    private Paint paint;
    private Font font;
    private Composite composite;
    private RenderingHints renderingHints;

    public GraphicsState(Graphics2D g2d, AffineTransform transform) {

        // save existing transform
        this.transform = g2d.getTransform();

        // apply new transform and set props based on that transform
        try {
            // getClip reports the clip in the user space of the current transform, so the captured
            // clip is expressed in the coordinates of the given transform.
            g2d.setTransform(transform);

            this.clip = g2d.getClip();
            this.stroke = g2d.getStroke();
            this.paint = g2d.getPaint();
            this.font = g2d.getFont();
            this.composite = g2d.getComposite();
            this.renderingHints = g2d.getRenderingHints();

        } finally {
            // Runs even if a getter throws, so the Graphics2D keeps the caller's transform.
            g2d.setTransform(this.transform);
        }

    }

    /**
     * Restore this object's settings to the Graphics2D
     *
     * @param g2d the Graphics2D to set values on based on this object
     */
    public final void restore(Graphics2D g2d) {
        // Transform goes first because setClip interprets its shape in the current user space.
        g2d.setTransform(transform);
        g2d.setClip(clip);
        g2d.setStroke(stroke);
        g2d.setPaint(paint);
        g2d.setFont(font);
        g2d.setComposite(composite);
        g2d.setRenderingHints(renderingHints);
    }

    public final Shape getClip() {
        return this.clip;
    }

}
