/*
 * Render step that hands the given color to the render target as its state and does nothing else.
 */
package graphics.render;

import app.canvas.ArgbColor;
import app.canvas.RenderContext;

public class OutlineRenderer extends BufferOperation {
   @Override
   protected final void execute(final RenderContext target, final ArgbColor bounds) {
      target.setState(bounds);
   }
}
