/*
 * Reads a message's ShortValue component, maps its value as a line style to a fill flag and sets
 * it as the fill mode of the tile source's drawing state, rejecting messages that carry no
 * ShortValue.
 */
package lib.drawing.core.api.impl.engine.render;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.RenderOp;
import app.color.ShortValue;

public class ParameterAnnotationFilter extends RenderOp {
    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(app.color.Message message, boolean predicate,
			mapping.Host renderContext){
    	ShortValue lineStyle = app.arrays.TypeUtil.findComponent(message, ShortValue.class);
	    if (null == lineStyle){
	    	throw new psd.error.ArgumentException(app.array2.StringUtils2.concat(
	    				app.array2.ObjectUtil.classOf(this).getName(), " don't render object ",
	    				app.array2.ObjectUtil.classOf(message).getName()));
	    }

        // LineStyleMapper turns the style value into the flag form that the line state takes.
        renderContext.getTileSource().getState().setFillMode(
    		graphics.convert.LineStyleMapper.toFlag(lineStyle.getValue()));
    }
}
