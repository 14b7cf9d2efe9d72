/*
 * Instances carry the inherited items array plus one float that reads 0 until setValue is called.
 */
package imaging.psd.core.engine.nodes;

/**
 * Adds a single float value to an {@link ArrayContainer}.
 *
 * @see Node2
 * @see ArrayContainer
 */
public class FloatProperty extends ArrayContainer {
    private float value;

    public final float getValue() {
        return this.value;
    }

    public final void setValue(float v) {
        this.value = v;
    }
}
