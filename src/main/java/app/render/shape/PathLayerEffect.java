/*
 * Binds the children of every enabled option entry, skipping the entry named "Master
 * Desktop", and disposes the iterator afterwards if it is Disposable.
 */
package app.render.shape;

import app.collections2.ObjectIterator;
import app.model.Metrics;
import app.model.Options;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import app.arrays.TypeUtil;
import app.arrays.Disposable;

public class PathLayerEffect extends RendererBinder<Metrics> {

    /**
     * ProviderRegistry creates the renderer through this constructor, with the spec to draw.
     */
    public PathLayerEffect(Metrics spec) {
        this.renderer = spec;
    }

    @Override
    public void render(SceneGroup group) {
        ObjectIterator<Options> iterator = ((Metrics) renderer).getOptions().iterator_2();
        try {
            while (iterator.hasNext()) {
                Options entry = iterator.next();
                if (!entry.isEnabled()) continue;
                if ("Master Desktop".equals(entry.getName())) continue;
                bindChildren(group, entry);
            }
        } finally {
            // The finally block runs even when bindChildren throws, but disposes only iterators
            // that implement Disposable.
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                iterator.dispose();
            }
        }
    }
}
