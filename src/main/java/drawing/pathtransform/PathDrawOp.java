/*
 * Places cap shapes at a line end: each subclass draws a property's path into a sink after scaling
 * and rotating it about a target point. serialize uses the end cap and deserialize the start cap.
 * Both take the point from mdat.from and the axis from mdat.box's left and top. The start cap gets
 * the negated axis, so it faces the other way. transformX and transformY are the shared mapping
 * that this package's forwarding sinks apply to every point.
 */
package drawing.pathtransform;

import app.geom.path.FillStrokePath;
import app.graphics.outline.PathSink;
import app.graphics.outline.StrokeScale;
import app.shape.MarginData;
import imaging.geometry.LineSegment;
import serial.factory.ValueSerializerSpec;

public abstract class PathDrawOp implements ValueSerializerSpec
{
	protected final StrokeScale context;

	/**
	 * @param context
	 */
	protected PathDrawOp( StrokeScale context )
	{
		this.context = context;
	}
	

	/***
	 * Y coordinate of a local point (xloc, yloc) placed at targetY along the axes (sx, sy)
	 * @param targetY
	 * @param sx
	 * @param sy
	 * @param xloc
	 * @param yloc
	 * @return
	 */
	protected static float transformY( float targetY, float sx, float sy, float xloc, float yloc )
	{
		// Local x moves along the axis (sx, sy) and local y along its perpendicular (-sy, sx);
		// with axis (0, 1), target (10, 10) and local (2, 0), y becomes 10 + 2*1 + 0*0 = 12.
		return targetY + xloc * sy + yloc * sx;
	}

	/***
	 * X coordinate of a local point (xloc, yloc) placed at targetX along the axes (sx, sy)
	 * @param targetX
	 * @param sx
	 * @param sy
	 * @param xloc
	 * @param yloc
	 * @return
	 */
	protected static float transformX( float targetX, float sx, float sy, float xloc, float yloc )
	{
		// In the same example x stays 10 + 2*0 - 0*1 = 10, so the local point (2, 0) lands at (10,
		// 12).
		return targetX + xloc * sx - yloc * sy;
	}
	
	
	/***
	 * @param sink
	 * @param prop
	 * @param toX
	 * @param toY
	 * @param sx
	 * @param sy
	 */
	protected abstract void drawPath( PathSink sink, FillStrokePath prop, float toX, float toY, float sx, float sy );
	
	/*
	 * @see serial.factory.ValueSerializerSpec#serialize(app.graphics.outline.PathSink, app.shape.MarginData, imaging.geometry.LineSegment.Side)
	 */
	@Override
	public void serialize( PathSink sink, MarginData mdat, LineSegment.Side cowpie )
	{
		FillStrokePath prop = this.context.getTarget().getCustomEndCap();
		float x = mdat.from.getX();
		float y = mdat.from.getY();
		float sx = mdat.box.left;
		float sy = mdat.box.top;
		
		this.drawPath( sink, prop, x, y, sx, sy );
	}

	/*
	 * @see serial.factory.ValueSerializerSpec#deserialize(app.graphics.outline.PathSink, app.shape.MarginData, imaging.geometry.LineSegment.Side)
	 */
	@Override
	public void deserialize( PathSink sink, MarginData mdat, LineSegment.Side gunslinger )
	{
		FillStrokePath prop = this.context.getTarget().getCustomStartCap();
		float x = mdat.from.getX();
		float y = mdat.from.getY();
		float sx = mdat.box.left;
		float sy = mdat.box.top;
		
		// Negating both axis components turns the placement by 180 degrees, so the start cap
		// points back along the line.
		this.drawPath( sink, prop, x, y, -sx, -sy );
	}
	
}
