package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

/**
 * Polygon element.
 */
public final class ShapePolygon extends ShapeElementBase
{	/**
	 * Initializes a new instance of the <see cref="ShapePolygon"/> class.
	 * @param parent The parent instance.
	 */
	public ShapePolygon(Entity parent)
	{	super(parent);
	}
	/**
	 * Vertex count.
	 */
	private int vertexCount;
	/**
	 * Vertices.
	 */
	private MutablePoint[] vertices;

	/**
	 * Gets the point vertices.
	 * @return The point vertices.
	 */
	public MutablePoint[] getVertices()
	{	return vertices;
	}

	/**
	 * Sets the vertices.
	 * @param value The vertices.
	 */
	public void setVertices(MutablePoint[] value)
	{	vertices = value;
	}
	/**
	 * Gets the vertex count.
	 * @return The vertex count.
	 */
	public int getVertexCount()
	{	return vertexCount;
	}
	/**
	 * Sets the vertex count.
	 * @param value The vertex count.
	 */
	public void setVertexCount(int value)
	{	vertexCount = value;
	}
}
