/*
 * Provides a marker node that holds a child list supplied by the caller and one property slot
 * keyed Attributes. Its size comes from FloatSize.DEFAULT.copy() and its resolution from the given
 * dpi. The constructor builds the slot from the reader and attaches a listener that forwards Long
 * results to the patcher under the key. getTransform reads the slot and setPropertyValue sets its
 * stored location. The child methods keep parent links the same way ShapeGroup2 does.
 */
package app.image.core.formats.vector.model.groups;

import app.canvas.FloatSize;
import app.chart.layout.ElementList;
import app.chart.layout.PointMarker;
import app.chart.layout.SceneNode;
import app.arrays.Disposable;
import app.array2.JavaType;
import app.codec.serial.Marker;
import app.codec.serial.ValueSlot;
import app.collections2.HashDictionary;
import app.collections2.List2;
import app.collections2.MapEntry;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.ObjectSerializer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/**
 * A marker that groups child nodes.
 */
public class SimpleShapeGroup extends PointMarker implements Marker
{
	/**
	 * Instance properties
	 */
	private final HashDictionary<String, ValueSlot> properties;

	/**
	 * Child nodes
	 */
	private final List2<SceneNode> children;

	/**
	 * Constructs a group whose attributes are read from the given input.
	 */
	public SimpleShapeGroup(BinaryReader input, List2<SceneNode> children, ObjectSerializer.SlotPatcher patcher, int dpi)
	{
		super(FloatSize.DEFAULT.copy(), dpi);
		HashDictionary<String, ValueSlot> props = new HashDictionary<String, ValueSlot>();
		props.add("Attributes", new ValueSlot(input));
		properties = props;

		// The loop runs once here, since the map holds only the Attributes slot.
		HashDictionary.Enumerator parts = properties.typedIterator();
		try
		{
			while (parts.hasNext())
			{
				MapEntry pair = (MapEntry)parts.next();
				ValueSlot prop = (ValueSlot)pair.getValue();
				prop.setListener(new LongFormatProperty(this, patcher, pair));
			}
		}
		finally
		{
			// the enumerator is released only if it is disposable
			if (ComponentLookup.is(parts, Disposable.class))
			{
				parts.dispose();
			}
		}

		this.children = children;
	}

	/**
	 * Clears all child nodes from the container.
	 */
	@Override
	public void clearChildren()
	{
		// This empties the list the caller passed in, since the group keeps that list rather than
		// its own.
		children.clear();
	}

	/**
	 * Gets the number of child nodes contained by this node.
	 */
	@Override
	public int getChildCount()
	{
		return children.size();
	}

	/**
	 * Gets the attributes.
	 */
	@Override
	public ElementList getTransform()
	{
		return (ElementList)(properties.get("Attributes")).read();
	}

	/**
	 * Adds a child node after clearing its parent and returns its index.
	 */
	@Override
	public int addChild(SceneNode Child)
	{
		Child.setParent(null);
		children.add(Child);
		// Returns the index of the appended child, for example 0 for the first child of an empty
		// group.
		return getChildCount() - 1;
	}

	/**
	 * Gets a child node and sets this group as its parent.
	 */
	@Override
	public SceneNode getChild(int index)
	{
		SceneNode value = children.get(index);
		// The parent is set on each fetch. addChild clears it, so a child that was added but never
		// fetched carries a null parent.
		value.setParent(this);
		return value;
	}

	/**
	 * Sets the stored location of the named property.
	 */
	public final void setPropertyValue(String key, long value, JavaType treatment)
	{
		(properties.get(key)).setLocation(value, treatment);
	}
}
