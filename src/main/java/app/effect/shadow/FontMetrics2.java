/*
 * Wraps a ColorLayer descriptor: read keeps the incoming block as the resource and passes it to
 * the descriptor's children, and apply later converts the descriptor back into that resource.
 */
package app.effect.shadow;

import imaging.sdk.psd.core.fill.ColorLayer;
import imaging.sdk.psd.core.fill.ObservableElement;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import psd.descriptor.effects.PropertyConverter;
import psd.layer.effects.KeyedBlock;

public class FontMetrics2 extends EffectBase {
	private ObjectValue resource;

	private ColorLayer settings = ColorLayer.create();

	@Override
	public void apply() {
		// Relies on read having run first, since resource stays null until then.
		PropertyConverter.writeColorFields(settings, this.resource);
	}

	@Override
	public ObservableElement getDescriptor() {
		return settings;
	}

	@Override
	public void read(KeyedBlock KeyedBlock) {
		this.resource = (ObjectValue) KeyedBlock;
		this.settings.applyToChildren(KeyedBlock);
	}
}
