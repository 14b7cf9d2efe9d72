package app.render.shape;

import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import app.model.Binding;
import app.model.Observed;

public class ShapeGroupDrawer extends RendererBinder<Binding> {
    public ShapeGroupDrawer() {
    }

    @Override
    public void render(SceneGroup s) {
        this.bindChildren(s, (Observed)this.renderer);
    }
}
