/*
 * Keeps an effect's common settings (enabled, present, show-in-dialog, mode, opacity) in sync with
 * an ObjectValue descriptor. The constructor and readDescriptor decode the known keys into fields
 * and then pass the descriptor to PropertyConverter.applyPropertyList. apply() does the reverse: it writes
 * the fields back into the descriptor's blocks and then calls PropertyConverter.writeChartFields. Both
 * methods use the same writer.
 */
package app.effect.shadow;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerEffects;
import app.metrics.PsdLayer;
import imaging.sdk.psd.core.fill.ChartElement;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import psd.descriptor.effects.PropertyConverter;
import imageproc.raster.Pair;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;

public class EffectSettings implements GradientStop
{
	/**
	 * Switch case numbers follow this order, so any reordering must be matched in readDescriptor
	 * and apply.
	 */
	public static final KeywordTable KEYS = new KeywordTable("enab", "present", "showInDialog", "Md  ", "Opct");
	
	private long color;
	
	private boolean present;
	
	private byte opacity;
	
	private boolean showInDialog;
	
	private boolean enabled = true;
	
	private ObjectValue descriptor;
	
	private ChartElement writer;
	
	public EffectSettings(KeyedBlock descriptor)
	{
		this.descriptor = (ObjectValue) descriptor;
		// The writer must exist before readDescriptor runs, because that method ends by applying
		// the descriptor to it.
		writer = ChartElement.create();
		readDescriptor(descriptor);
	}
	
	public final void readDescriptor(KeyedBlock descriptor)
	{
		// Replaces the held descriptor, so a later apply() writes into this new one. Each block is
		// cast to the type its key implies, and a different type throws ClassCastException.
		for (KeyedBlock block : (this.descriptor = (ObjectValue) descriptor).getSignature())
		{
			String id = block.isRecognized().asString();
			int idx = KEYS.indexOf(id);
			switch (idx)
			{
				case 0:
				{
					enabled = ((BooleanValue) block).getFlag();
					break;
				}
				case 1:
				{
					present = ((BooleanValue) block).getFlag();
					break;
				}
				case 2:
				{
					showInDialog = ((BooleanValue) block).getFlag();
					break;
				}
				case 3:
				{
					color = PropertyConverter.blendModeKey((EnumValue) block);
					break;
				}
				case 4:
				{
					// Opacity is stored as a percentage; scale it to 0..255.
					opacity = TypeUtil.toByte(((TaggedDouble) block).getNumber() * 2.5500000000000001D + 0.5D);
					break;
				}
			}
		}
		
		// Runs after the field loop, so the writer sees the descriptor as read.
		PropertyConverter.applyPropertyList(writer, descriptor);
	}
	
	@Override
	public final int getType()
	{
		return 7;
	}
	
	@Override
	public final Pair<int[], Rect2> createShader(int srcPixels[], LayerEffects effect, Rect2 bounds, Point2 from, Point2 to, PsdLayer layer)
	{
		return null;
	}
	
	@Override
	public final void apply()
	{
		for (KeyedBlock block : descriptor.getSignature())
		{
			String id = block.isRecognized().asString();
			int idx = KEYS.indexOf(id);
			switch (idx)
			{
				case 0:
				{
					((BooleanValue) block).setFlag(enabled);
					break;
				}
				case 1:
				{
					((BooleanValue) block).setFlag(present);
					break;
				}
				case 2:
				{
					((BooleanValue) block).setFlag(showInDialog);
					break;
				}
				case 3:
				{
					((EnumValue) block).setValue(new ClassId(PropertyConverter.blendModeName(color)));
					break;
				}
				case 4:
				{
					((TaggedDouble) block).setNumber((opacity & 255) / 255D * 100D);
					break;
				}
			}
		}
		
		// Encoding happens after every block is updated, so the writer sees the final values.
		PropertyConverter.writeChartFields(writer, descriptor);
	}
}
