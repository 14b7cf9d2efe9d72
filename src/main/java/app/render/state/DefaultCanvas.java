/*
 * Renderer that, on construction, sends the target an identity transform through concatenate2,
 * then the wrapped origin transform through setTransform3.
 */
package app.render.state;

import app.canvas.RenderContext;
import app.geom.path.Transform2D;

public class DefaultCanvas extends GraphicsRenderer {

    public DefaultCanvas(final RenderContext target, final Transform2D renderState) {
        super(target, renderState);

        target.concatenate2(Transform2D.IDENTITY.copy());
        target.setTransform3(Transform2D.wrap(initialTransform));

    }
}
