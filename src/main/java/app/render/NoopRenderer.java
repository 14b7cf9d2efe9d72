/*
 * Renders nothing itself, so the inherited renderTree only sets shape bounds and walks the
 * children.
 */
package app.render;

import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.layout.page.BaseContext;

public class NoopRenderer extends NodeRenderer {

    public void render(BaseContext context, Element2 shape) {
    }

    public void postRender(BaseContext context, Element2 shape) {
    }

}
