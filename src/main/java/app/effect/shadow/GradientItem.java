/*
 * Wraps an effect descriptor in an observable facade: read stores the descriptor and fills the
 * facade from it, and each facade event fires ItemListener, which calls apply to copy the facade
 * back into the stored descriptor.
 */
package app.effect.shadow;

import imaging.sdk.psd.core.fill.ObservableElement;
import imaging.sdk.psd.core.fill.ShapeFacade;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import psd.descriptor.effects.PropertyConverter;
import psd.layer.effects.KeyedBlock;

public class GradientItem
extends EffectBase {

    private ObjectValue element;
    private ShapeFacade changeListeners = new ShapeFacade();

    public GradientItem() {
        this.changeListeners.observers.addListener(new ItemListener(this));
    }

    @Override
    public void apply() {
        // element is assigned only in read, so apply depends on read having run first.
        PropertyConverter.applyShapeFields(this.changeListeners, this.element);
    }

    @Override
    public ObservableElement getDescriptor() {
        return this.changeListeners;
    }

    @Override
    public void read(KeyedBlock keyedBlock) {
        this.element = (ObjectValue)keyedBlock;
        PropertyConverter.applyEffects(this.changeListeners, keyedBlock);
    }
}
