/*
 * Fill contract used by StrokeEffect2: read the descriptor first, then getDescriptor and apply are
 * forwarded to it.
 */
package app.effect.shadow;

import imaging.sdk.psd.core.fill.ObservableElement;
import psd.layer.effects.KeyedBlock;

public abstract class EffectBase {
    public abstract void read(KeyedBlock descriptor);

    public abstract ObservableElement getDescriptor();

    public abstract void apply();
}
