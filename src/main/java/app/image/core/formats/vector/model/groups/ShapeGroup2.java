/*
 * Holds a vector group's five properties as slots keyed Attributes, Clip, Pen, Brush and
 * Hyperlink, plus a child list supplied by the caller. The constructor builds every slot from the
 * same reader, then gives each slot a listener that forwards a Long result to the patcher under
 * that slot's key. Each overridden accessor reads or writes one slot by key: getShape and setOwner
 * share Clip, getEffect and setEffect share Pen, and getStyle and setStyle share Hyperlink.
 * setPropertyValue sets a slot's stored location by key.
 */
package app.image.core.formats.vector.model.groups;

import app.chart.layout.ElementList;
import app.chart.layout.GlyphGroup;
import app.chart.layout.SceneNode;
import app.chart.layout.ValueKey;
import app.arrays.Disposable;
import app.array2.JavaType;
import app.codec.serial.Marker;
import app.codec.serial.ValueSlot;
import app.collections2.HashDictionary;
import app.collections2.List2;
import app.collections2.MapEntry;
import css.values.ComponentLookup;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.ObjectSerializer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/**
 * A grouping of visual elements with attributes, clip, pen, brush and hyperlink properties.
 */
public class ShapeGroup2 extends GlyphGroup implements Marker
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
	 * Constructs a group whose properties are read from the given input.
	 */
	public ShapeGroup2(BinaryReader input, List2<SceneNode> children, ObjectSerializer.SlotPatcher patcher)
	{
		// All five slots take the same reader, so they are built in this fixed order, and moving a
		// line changes at which point of the input each key's slot is created.
		HashDictionary<String, ValueSlot> props = new HashDictionary<String, ValueSlot>();
		props.add("Attributes", new ValueSlot(input));
		props.add("Clip", new ValueSlot(input));
		props.add("Pen", new ValueSlot(input));
		props.add("Brush", new ValueSlot(input));
		props.add("Hyperlink", new ValueSlot(input));
		properties = props;

		// Listeners are attached only after every slot exists, and each one receives its own map
		// entry, which is how it knows its key.
		HashDictionary.Enumerator parts = properties.typedIterator();
		try
		{
			while (parts.hasNext())
			{
				MapEntry pair = (MapEntry)parts.next();
				ValueSlot prop = (ValueSlot)pair.getValue();
				prop.setListener(new LongPropertyListener(this, patcher, pair));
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

		// The reference is stored as given, so the caller and this group share one list.
		this.children = children;
	}

	/**
	 * Sets the pen.
	 */
	@Override
	public void setEffect(StrokeStyle value)
	{
		(properties.get("Pen")).write(value);
	}

	/**
	 * Gets the clip.
	 */
	@Override
	public GlyphGroup getShape()
	{
		// Clip comes back cast to GlyphGroup, from the same slot that setOwner writes.
		return (GlyphGroup)(properties.get("Clip")).read();
	}

	/**
	 * Sets the clip.
	 */
	@Override
	public void setOwner(GlyphGroup value)
	{
		(properties.get("Clip")).write(value);
	}

	/**
	 * Gets the hyperlink.
	 */
	@Override
	public ValueKey getStyle()
	{
		return (ValueKey)(properties.get("Hyperlink")).read();
	}

	/**
	 * Sets the hyperlink.
	 */
	@Override
	public void setStyle(ValueKey value)
	{
		(properties.get("Hyperlink")).write(value);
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
	 * Gets the pen.
	 */
	@Override
	public StrokeStyle getEffect()
	{
		return (StrokeStyle)(properties.get("Pen")).read();
	}

	/**
	 * Gets the brush.
	 */
	@Override
	public Paint2 getPaint()
	{
		return (Paint2)(properties.get("Brush")).read();
	}

	/**
	 * Sets the brush.
	 */
	@Override
	public void setPaint(Paint2 value)
	{
		(properties.get("Brush")).write(value);
	}

	/**
	 * Adds a child node after clearing its parent and returns its index.
	 */
	@Override
	public int addChild(SceneNode Child)
	{
		// The parent is cleared here, and getChild sets it to this group only when the child is
		// fetched.
		Child.setParent(null);
		children.add(Child);
		// The new child is the last element, so with three children already present this returns
		// 3.
		return getChildCount() - 1;
	}

	/**
	 * Gets a child node and sets this group as its parent.
	 */
	@Override
	public SceneNode getChild(int index)
	{
		SceneNode value = children.get(index);
		// Every fetch calls setParent(this), so the parent link is restored on each access rather
		// than when the child is added.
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
