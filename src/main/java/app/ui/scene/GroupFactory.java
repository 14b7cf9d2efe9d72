/*
 * Shape builder whose base transform is always a new default Matrix.
 */
package app.ui.scene;

import drawing.paint.Matrix;
import app.graphics.bezier.ShapeBuilder;

public class GroupFactory extends ShapeBuilder
{
	public GroupFactory(Listener listener)
	{
		super(listener);
	}

	@Override
	protected final Matrix createBase()
	{
		return new Matrix();
	}
}
