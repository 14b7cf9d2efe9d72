package app.render.shape;

import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import app.model.Binding;
import app.model.Observed;

public class ShapeGroupDrawer extends RendererBinder<Binding> {
    public ShapeGroupDrawer() {
    }

    /**
     * ProviderRegistry creates the renderer through this constructor, with the spec to draw.
     */
    public ShapeGroupDrawer(Binding spec) {
        this.renderer = spec;
    }

    @Override
    public void render(SceneGroup s) {
        this.bindChildren(s, (Observed)this.renderer);
    }
}
