/*
 * Reads a message's LineStyle component, maps its style to line flags and sets them on the tile
 * source's line state, rejecting messages that carry no LineStyle.
 */
package lib.drawing.core.api.impl.engine.render;

import lib.drawing.core.api.objects.LineStyle;

public class ParameterAnnotationFilter extends RenderOp {
    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(app.color.Message message, boolean predicate,
			mapping.Host renderContext){
    	LineStyle lineStyle = app.arrays.TypeUtil.findComponent(message, lib.drawing.core.api.objects.LineStyle.class);
	    if (null == lineStyle){
	    	throw new psd.error.ArgumentException(app.array2.StringUtils2.concat(
	    				app.array2.ObjectUtil.classOf(this).getName(), " don't render object ",
	    				app.array2.ObjectUtil.classOf(message).getName()));
	    }

        // LineStyleMapper turns the style value into the flag form that the line state takes.
        renderContext.getTileSource().getLineState().setLineFlags(
    		graphics.convert.LineStyleMapper.toFlag(lineStyle.getStyle()));
    }
}
