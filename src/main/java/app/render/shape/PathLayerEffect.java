/*
 * Binds the children of every option entry that ends a subpath, skipping the entry named "Master
 * Desktop", and disposes the iterator afterwards if it is Disposable.
 */
package app.render.shape;

import app.doc.engine.diagram.collections.ItemIterator;
import app.model.Metrics;
import app.model.Options;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import app.arrays.TypeUtil;
import app.arrays.Disposable;

public class PathLayerEffect extends RendererBinder<Metrics> {

    @Override
    public void bind(SceneGroup group) {
        ItemIterator<Options> iterator = renderer.getOptions().itemIterator();
        try {
            while (iterator.hasNext()) {
                Options entry = iterator.next();
                if (!entry.endsSubpath()) continue;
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
