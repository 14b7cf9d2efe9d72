/*
 * Serializes SizedNode controls as "CheckBox" elements through the ControlSerializer hooks.
 * createElement supplies the empty node and readTypeProperties fills it. writeTypeProperties
 * stores the node's enabled flag as "Value" and its size as "Size", and writeTypeChildren writes
 * no children.
 */
package app.doc.elements;

import app.chart.layout.SceneNode;
import app.chart.layout.Element2;
import app.chart.layout.Shape2;
import app.chart.layout.SizedNode;
import app.arrays.TypeUtil;

/**
 * Checkbox element.
 */
class CheckBoxHandler extends ControlSerializer {
    @Override
    protected String getName() {
        return "CheckBox";
    }

    @Override
    public boolean canHandle(SceneNode node) {
        // Shape2 (radio button) nodes are rejected before the SizedNode test, so they fall through
        // to a later handler in the registry instead of being claimed here.
        if (TypeUtil.isInstance(node, Shape2.class)) return false;
        return TypeUtil.isInstance(node, SizedNode.class);
    }

    @Override
    protected final void writeTypeProperties(Element2 element,
            ContentWriter writer) {
        SizedNode sizedNode = TypeUtil.castTo(element,
            SizedNode.class);

        writer.getStream().writeBoolean("Value", sizedNode.isEnabled());
        writer.getStream().writeFloat("Size", sizedNode.getSize());
    }

    @Override
    protected Element2 createElement() {
        return new SizedNode();
    }

    @Override
    protected final void readTypeProperties(Element2 element, ReadContext context) {
        SizedNode sizedNode = TypeUtil.castTo(element, SizedNode.class);

        {
            // Each value is applied only when it is present, so a missing "Value" or "Size" leaves
            // the default of the new SizedNode.
            boolean[] value = { false };
            if (context.readBoolean("Value", value)) {
                sizedNode.setEnabled(value[0]);
            }
        }
        {
            float[] size = { 0.0F };
            if (context.readFloat("Size", size)) {
                sizedNode.setSize(size[0]);
            }
        }
    }

    @Override
    protected final void writeTypeChildren(Element2 element,
            ContentWriter writer) { }
}
