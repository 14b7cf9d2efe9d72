/*
 * Shared base for the GIF block readers, implementing ValueHolder and RenderHandler. getSource is
 * final, so every reader reports this one state field.
 */
package gif.block.read;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ShapeEffect;
import css.values.counters.ValueHolder;
import app.gif.block.RenderHandler;

/**
 * <p>Base class for GIF block readers.</p>
 */
public abstract class BaseBlockReader implements ValueHolder, RenderHandler 
{ 
	private ShapeEffect state;
	
	
	@Override
	public final ShapeEffect getSource()
	{
		return state;
	}
}
