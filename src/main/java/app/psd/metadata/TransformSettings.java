/*
 * Holds three two-element point lists under the TransformPoint0, TransformPoint1 and
 * TransformPoint2 keys. The constructor seeds them with (1,0), (0,1) and (0,0) through the same
 * setters a caller would use.
 */
package app.psd.metadata;

import app.collections2.ResizableList;
import app.document.resources.CodecRegistry;
import app.document.resources.PropertyHolder;

public class TransformSettings extends PropertyHolder {
    private int level = 0x1;

    public TransformSettings() {
        ResizableList<Double> values = new ResizableList<>();
        values.add(1.0d);
        values.add(0.0d);
        setTransformPoint0(values);
        values = new ResizableList<>();
        values.add(0.0d);
        values.add(1.0d);
        setTransformPoint1(values);
        values = new ResizableList<>();
        values.add(0.0d);
        values.add(0.0d);
        setTransformPoint2(values);
    }

    public final void setTransformPoint1(ResizableList<Double> transformPoint1) {
        // Gets the list stored under the key, creating one if none exists. It fills that list from
        // the argument through CodecRegistry.copyAll and stores the result back under the same
        // key.
        setProperty("TransformPoint1", CodecRegistry.copyAll(getOrCreateProperty(ResizableList.class, "TransformPoint1"), transformPoint1));
    }

    public final void setTransformPoint2(ResizableList<Double> transformPoint2) {
        setProperty("TransformPoint2", CodecRegistry.copyAll(getOrCreateProperty(ResizableList.class, "TransformPoint2"), transformPoint2));
    }

    public final void setTransformPoint0(ResizableList<Double> transformPoint0) {
        setProperty("TransformPoint0", CodecRegistry.copyAll(getOrCreateProperty(ResizableList.class, "TransformPoint0"), transformPoint0));
    }
}
