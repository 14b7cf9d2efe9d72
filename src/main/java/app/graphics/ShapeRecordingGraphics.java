package app.graphics;

import pdf.fonts.support.FontFile;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public final class ShapeRecordingGraphics extends Graphics2D {

    static private BufferedImage scratchImage = new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);
    static private Graphics2D scratchGraphics = scratchImage.createGraphics();


    private Rectangle2D.Double bounds = null;
    private Shape shape = null;
    private Rectangle2D rect = null;
    private java.awt.geom.Area clipArea = null;
    private AffineTransform transform = null;
    private FontFile box = null;

    private Stroke stroke = null;
    private Paint paint = null;
    private Composite composite = null;
    private Color color = Color.WHITE;
    private FontRenderContext fontRenderContext = null;
    private RenderingHints renderingHints = new RenderingHints(null);

    /**
     *  Returns a copy of the bounding box, or null if there is none.
     */
    public final Rectangle2D getBounds () {
        if (this.bounds != null) return (Rectangle2D) this.bounds.clone();
        return null;
    }

}
