/*
 * Holds a fill entry's opacity, location and blend mode, exposed through Measurable as weight,
 * index and count. Each setter notifies the single listener only when the value actually changes.
 * fromDescriptor decodes a descriptor into a new instance, and createDescriptor builds the
 * matching "VlLs" descriptor from raw values.
 */
package app.effect.shadow;

import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import imaging.sdk.psd.core.fill.Measurable;
import app.array2.Marker2;
import app.array2.MathOps;
import app.array2.TypedHandler;
import css.keywords.KeywordTable;
import image.png.util.ElementList;
import BelmeVia.ILil.BelmeVia.Ilii.values.IntValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;

public class FillEffect implements Measurable
{
	private static final KeywordTable KEYS = new KeywordTable("Opct", "Lctn", "Mdpn");
	
	private int location;
	
	private double opacity;
	
	/**
	 * This is the only handler that the setters notify. It is separate from the listeners
	 * collection.
	 */
	TypedHandler listener;
	
	private int blendMode;
	
	/**
	 * The collection is given this instance when it is constructed.
	 */
	public final ElementList<TypedHandler> listeners = new StrokeListener(this);
	
	/**
	 * Goes through the setters, but no listener can be set yet, so no notification fires. Keys
	 * outside the table are skipped, and absent keys leave fields at 0.
	 */
	public static FillEffect fromDescriptor(ObjectValue descriptor)
	{
		FillEffect result = new FillEffect();
		for (KeyedBlock block : descriptor.getSignature())
		{
			String id = block.isRecognized().asString();
			int idx = KEYS.indexOf(id);
			switch (idx)
			{
				case 0:
				{
					result.setOpacity(((TaggedDouble) block).getNumber());
					break;
				}
				case 1:
				{
					result.setLocation(((IntValue) block).getLength());
					break;
				}
				case 2:
				{
					result.setBlendMode(((IntValue) block).getLength());
					break;
				}
			}
		}
		
		return result;
	}
	
	private void notifyListener()
	{
		if (listener != null)
			listener.handle(this, Marker2.INSTANCE);
	}
	
	public static KeyedBlock createDescriptor(double opacity, int location, int blendMode)
	{
		// Opacity is tagged with 592474723; location and blend mode are plain integers.
		return new ObjectValue(new ClassId("VlLs"), new ClassId("TrnS"), "\000", new KeyedBlock[] {
			TaggedDouble.create(new ClassId("Opct"), 592474723, opacity),
			IntValue.create(new ClassId("Lctn"), location),
			IntValue.create(new ClassId("Mdpn"), blendMode)
		});
	}
	
	@Override
	public final double getWeight()
	{
		return opacity;
	}
	
	@Override
	public final int getCount()
	{
		return blendMode;
	}
	
	@Override
	public final int getIndex()
	{
		return location;
	}
	
	public final void setLocation(int location)
	{
		if (this.location == location)
		{
			return;
		} else
		{
			this.location = location;
			notifyListener();
			return;
		}
	}
	
	public final void setBlendMode(int blendMode)
	{
		if (this.blendMode == blendMode)
		{
			return;
		} else
		{
			this.blendMode = blendMode;
			notifyListener();
			return;
		}
	}
	
	public final void setOpacity(double opacity)
	{
		// Changes smaller than 1e-4 are treated as equal: going from 50 to 50.00005 neither stores
		// the value nor notifies.
		if (MathOps.abs(this.opacity - opacity) < 9.9999999999999995E-05D)
		{
			return;
		} else
		{
			this.opacity = opacity;
			notifyListener();
			return;
		}
	}
}
