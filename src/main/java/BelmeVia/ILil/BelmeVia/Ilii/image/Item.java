/*
 * Entity holding flags, a Layout, an ImageSpec and two Dimensions links; releasing it drops only
 * the Layout and ImageSpec references.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import imaging.geometry2.Dimensions;
import imaging.geometry2.ImageSpec;
import imaging.geometry2.Layout;

public class Item extends Entity

{

    private short flags;

    private Layout brush;

    private ImageSpec label;

    /**
     * firstChild and nextSibling are plain references set from outside; no code here keeps them
     * consistent with each other.
     */
    private Dimensions firstChild;

    private Dimensions nextSibling;

    public final Dimensions getNextSibling() {
        return this.nextSibling;
    }

    public final void setLabel(ImageSpec value) {
        this.label = value;
    }

    public final void setFirstChild(Dimensions value) {
        this.firstChild = value;
    }

    public final Layout getBrush() {
        return this.brush;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short value) {
        this.flags = value;
    }

    public final Dimensions getFirstChild() {
        return this.firstChild;
    }

    public final void setNextSibling(Dimensions value) {
        this.nextSibling = value;
    }

    /**
     * Only brush and label are cleared here; flags and both Dimensions links survive release and
     * stay readable through their getters.
     */
    @Override
    protected final void releaseResources() {
        this.brush = null;
        this.label = null;
    }

    public final ImageSpec getLabel() {
        return label;
    }

    public final void setBrush(Layout value) {
        this.brush = value;
    }
}
