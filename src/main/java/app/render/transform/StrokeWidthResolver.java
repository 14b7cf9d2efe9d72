/*
 * Resolves a stroke scale for a path. A stroked path gets a width from its own scale, doubled once
 * its scaled original value reaches the context threshold. Any other path goes through a uniform
 * ScaleCompensator that is built on first use and reused on every later call.
 */
package app.render.transform;

import app.geom.path.FillStrokePath;
import app.graphics.outline.StrokeScale;

import java.awt.geom.AffineTransform;

public class StrokeWidthResolver {
    private final AffineTransform transform;
    private final StrokeScale context;
    private ScaleCompensator cache;
    
    public StrokeWidthResolver(AffineTransform transform, StrokeScale context) {
        this.transform = transform;
        this.context = context;
    }
    
    public float computeStrokeScale(FillStrokePath fillStrokePath) {
        if (fillStrokePath.hasStrokePath()) {
            // Example: original value 3 and path scale 2 give 6; with threshold 5 the result is 2
            // * 2 = 4.
            float originalStroke = context.getOriginalValue() * fillStrokePath.getScale();
            float baseWidth = fillStrokePath.getScale();
            if (baseWidth <= 0) {
                baseWidth = 1;
            }
            
            return originalStroke >= context.getThreshold()
                    ? baseWidth * 2
                    : baseWidth;
        }
        
        // The compensator is built only once, which works because transform and context are final
        // and never change.
        if (cache == null) {
            cache = new ScaleCompensator(transform, context, true);
        }
        
        return cache.computeSize(fillStrokePath.getScale());
    }
}
