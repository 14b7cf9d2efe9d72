package css.values.counters;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ShapeEffect;

/**
 * Supplies the {@link ShapeEffect} that a new counter is linked to.
 */
public interface ValueHolder {
    
    /**
     * Retrieves the shape effect used as the counter's listener.
     *
     * @return The source shape effect.
     */
    ShapeEffect getSource();
}
