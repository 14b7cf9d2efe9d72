/*
 * Reads and writes a two-component offset point descriptor keyed "Hrzn" and "Vrtc". fromDescriptor
 * copies the components into plain doubles and keeps the source descriptor. Callers then edit the
 * values through the setters, and apply() writes them back into that same descriptor. toDescriptor
 * instead builds a fresh "Ofst" descriptor from the current values.
 */
package app.effect.shadow;

import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import css.keywords.KeywordTable;
import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;

public class OffsetDescriptor
{
	/**
	 * Table position selects the switch case: index 0 is horizontal and index 1 is vertical.
	 */
	private static final KeywordTable KEYS = new KeywordTable("Hrzn", "Vrtc");
	
	private double horizontal;
	
	private ObjectValue descriptor;
	
	private double vertical;
	
	public static ObjectValue createDescriptor(String name, double x, double y, boolean inUnits)
	{
		// inUnits picks untagged DoubleValue components; otherwise each component is a
		// TaggedDouble carrying the fixed tag 592473716.
		KeyedBlock[] components = (inUnits ? new KeyedBlock[]
		{
			DoubleValue.create(new ClassId("Hrzn"), x),
			DoubleValue.create(new ClassId("Vrtc"), y)
		} : new KeyedBlock[] {
			TaggedDouble.create(new ClassId("Hrzn"), 592473716, x),
			TaggedDouble.create(new ClassId("Vrtc"), 592473716, y)
		});
		return new ObjectValue(new ClassId(name), new ClassId("Pnt "), "\000", components);
	}
	
	/**
	 * Keys outside the table match no case and are skipped, and a missing component leaves its
	 * field at 0. Either block type supplies the value.
	 */
	public static OffsetDescriptor fromDescriptor(ObjectValue descriptor)
	{
		OffsetDescriptor result = new OffsetDescriptor();
		for (int i = 0; i < descriptor.getSignature().length; i++)
		{
			KeyedBlock block = descriptor.getSignature()[i];
			String key = block.isRecognized().asString();
			int idx = KEYS.indexOf(key);
			switch (idx)
			{
				case 0:
				{
					if (block instanceof TaggedDouble)
						result.horizontal = ((TaggedDouble) block).getNumber();
					if (block instanceof DoubleValue)
						result.horizontal = ((DoubleValue) block).getNumber();
					break;
				}
				case 1:
				{
					if (block instanceof TaggedDouble)
						result.vertical = ((TaggedDouble) block).getNumber();
					if (block instanceof DoubleValue)
						result.vertical = ((DoubleValue) block).getNumber();
					break;
				}
			}
		}
		// The descriptor is retained so apply() can write edits back into the same blocks.
		result.descriptor = descriptor;
		
		return result;
	}
	
	public static ObjectValue createOffset(String classId, double x, double y)
	{
		return createDescriptor(classId, x, y, false);
	}
	
	public final double getHorizontal()
	{
		return horizontal;
	}
	
	public final void setHorizontal(double horizontal)
	{
		this.horizontal = horizontal;
	}
	
	/**
	 * Needs an instance from fromDescriptor, the only place the descriptor is set. Only blocks
	 * whose keys are in the table are overwritten; other blocks stay as they were.
	 */
	public final void apply()
	{
		for (KeyedBlock block : descriptor.getSignature())
		{
			String key = block.isRecognized().asString();
			int idx = KEYS.indexOf(key);
			switch (idx)
			{
				case 0:
				{
					if (block instanceof TaggedDouble)
						((TaggedDouble) block).setNumber(horizontal);
					if (block instanceof DoubleValue)
						((DoubleValue) block).setNumber(horizontal);
					break;
				}
				case 1:
				{
					if (block instanceof TaggedDouble)
						((TaggedDouble) block).setNumber(vertical);
					if (block instanceof DoubleValue)
						((DoubleValue) block).setNumber(vertical);
					break;
				}
			}
		}
	}
	
	/**
	 * Always uses the tagged form and the name "Ofst", whatever form the stored descriptor had.
	 */
	public final ObjectValue toDescriptor()
	{
		return createOffset("Ofst", horizontal, vertical);
	}
	
	public final double getVertical()
	{
		return vertical;
	}
	
	public final void setVertical(double vertical)
	{
		this.vertical = vertical;
	}
}
