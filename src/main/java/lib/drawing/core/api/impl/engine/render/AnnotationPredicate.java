/*
 * Copies a Counter component's value from the rendered message into the device context of the
 * render context's tile source, and rejects messages that carry no Counter.
 */
package lib.drawing.core.api.impl.engine.render;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.RenderOp;
import app.color.Counter;

public class AnnotationPredicate extends RenderOp {
    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(app.color.Message message, boolean predicate,
			mapping.Host renderContext){
    	Counter counter = app.arrays.TypeUtil.findComponent(message, app.color.Counter.class);
	    // A message without a Counter fails here, before the tile source is touched.
	    if (null == counter){
	    	throw new psd.error.ArgumentException(app.array2.StringUtils2.concat(
	    				app.array2.ObjectUtil.classOf(this).getName(), " don't render object ",
	    				app.array2.ObjectUtil.classOf(message).getName()));
	    }

        renderContext.getTileSource().getCurrentState().setZoomLevel(counter.getValue());
    }
}
