/*
 * Renders a ShortBundle component from the message. With the predicate set, it passes the bundle's
 * rectangle to the context's tile handling. Otherwise it draws the bundle's buffer at that
 * position and size.
 */
package lib.drawing.core.api.impl.engine.render;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.RenderOp;
import app.color.ShortBundle;

public class BitmapImage extends RenderOp {
    /**
     * {@inheritDoc}
     */
    @Override
    public void apply(app.color.Message message, boolean predicate,
			mapping.Host renderContext){
    	ShortBundle shortBundle = app.arrays.TypeUtil.findComponent(message, app.color.ShortBundle.class);
	    if (null == shortBundle){
	    	throw new psd.error.ArgumentException(app.array2.StringUtils2.concat(
	    				app.array2.ObjectUtil.classOf(this).getName(), " don't render object ",
	    				app.array2.ObjectUtil.classOf(message).getName()));
	    }
	    // When predicate is true, only the area is handed on, with mark and span as the origin and
	    // limit and index as the size, and nothing is drawn.
	    if (predicate) {
	    	renderContext.handleTiles(new BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2(
	    		new BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2(shortBundle.getMark(), shortBundle.getSpan()),
	    		new BelmeVia.ILil.BelmeVia.Ilii.graphics.Size(shortBundle.getLimit(), shortBundle.getIndex())));
	    	return;
	    }
	    // The origin goes through CoordinateConverter and the size through PointConverter before
	    // the buffer is drawn with the bundle's raster operation.
	    renderContext.getTileSource().drawBitmap(shortBundle.getBuffer(), 
	        app.render.geometry.CoordinateConverter.convert(
	        new BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint(
				shortBundle.getMark(), shortBundle.getSpan())),
			graphics.convert.PointConverter.toPointF(
				new BelmeVia.ILil.BelmeVia.Ilii.graphics.Size(shortBundle.getLimit(), 
	        shortBundle.getIndex())), shortBundle.getFrames()
	    );
    }
}
