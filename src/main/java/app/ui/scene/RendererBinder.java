/*
 * Base for renderers that walk an Observed element's listener list into a SceneGroup. bindChildren
 * recurses into nested Observed elements. For each Context2 that has a source, it applies the
 * context's state to the group and renders the group with a renderer that ProviderRegistry creates
 * from that source.
 */
package app.ui.scene;

import app.collections2.ObjectIterator;
import app.arrays.TypeUtil;
import app.arrays.Disposable;
import app.model.Context2;
import app.model.Marker;
import app.model.Observed;

public abstract class RendererBinder<TSpec> implements GroupVisitor {

	protected Object renderer;

	protected final void bindChildren(SceneGroup group, Observed observed) {
		ObjectIterator<Marker> iterator = observed.getListeners().iterator_2();
		try {
			while (iterator.hasNext()) {
				Marker child = iterator.next();
				if (TypeUtil.isInstanceOf(child, Observed.class)) {
					this.bindChildren(group, (Observed) child);
				} else if (TypeUtil.isInstanceOf(child, Context2.class)) {
					Context2 context = (Context2) child;
					// Contexts without a source, and elements of any other type, are skipped.
					if (context.getSource() != null) {
						group.applyState(context);
						GroupVisitor renderer = ProviderRegistry.createRenderer(context.getSource());
						renderer.render(group);
					}
				}
			}
		} finally {
			// Runs even when rendering throws, so a disposable iterator is always released.
			if (TypeUtil.isImplementing(iterator, Disposable.class))
				iterator.dispose();
		}
	}

}
