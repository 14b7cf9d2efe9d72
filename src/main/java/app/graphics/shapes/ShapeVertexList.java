package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

/**
 * Vertex List element.
 */
public final class ShapeVertexList extends ShapeElementBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeVertexList"/> class.
	 * @param parent The parent.
	 */
	public ShapeVertexList(Entity parent)
	{	super(parent);
	}
	/**
	 * Vertex list.
	 */
	private MutablePoint[] vertexList;

	/**
	 * Sets the vertex list.
	 * @param value The value.
	 */
	public void setVertexList(MutablePoint[] value)
	{	vertexList = value;
	}

	/**
	 * Gets the vertex list.
	 * @return The vertex list.
	 */
	public MutablePoint[] getVertexList()
	{	return vertexList;
	}
}
