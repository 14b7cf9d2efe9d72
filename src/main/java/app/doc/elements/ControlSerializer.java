/*
 * Base handler for controls, tying common control fields to subclass hooks. writeProperties emits
 * the shared scalars, then the subclass's type properties, an optional CustomDraw subtree, the
 * origin and finally the subclass's children. createElement reads the same shared fields back onto
 * a control from the subclass's factory, each applied only when present, and then hands off to
 * readTypeProperties. Values come back through one-element arrays that the ReadContext try-methods
 * fill.
 */
package app.doc.elements;

import app.canvas.FloatPoint;
import app.chart.layout.CompositeItem;
import app.chart.layout.Element2;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import css.values.xmlcodec.XmlNode;
import app.arrays.TypeUtil;

abstract class ControlSerializer extends ElementHandler {

    /**
     * Writes a node with its matching handler, recurses into CompositeItem children in index
     * order, then closes the element; calling endElement after the children keeps each child
     * nested inside its parent.
     */
    private void writeElementTree(SceneNode node, ContentWriter context) {
        ElementHandler handler = context.findFor(node);
        handler.write(node, context);

        CompositeItem container = TypeUtil.as(node, CompositeItem.class);
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                SceneNode child = container.getChild(i);
                writeElementTree(child, context);
            }
        }
        context.getStream().endElement();
    }

    @Override
    protected final void writeProperties(SceneNode node, ContentWriter context) {
        // The order of writes here fixes the order of entries in the output: shared scalars, type
        // properties, CustomDraw, Origin, then type children.
        Element2 control = TypeUtil.as(node, Element2.class);
        context.getStream().putString("Name", control.getName());
        context.getStream().writeBoolean("IsEnabled", control.isShown());
        context.getStream().putString("Action", control.getFontName());
        context.getStream().writeBoolean("UseCustomDraw", control.hasShape());
        context.getStream().writeFloat("RotateAngle", control.getOpacity());

        writeTypeProperties(control, context);

        // CustomDraw is written only when custom drawing is on and a drawing is set; its subtree
        // sits in its own CustomDraw element, closed separately from the element that
        // writeElementTree closes.
        if (control.hasShape() && control.getShape() != null) {
            context.getStream().startElement("CustomDraw");
            SceneNode customDraw = TypeUtil.as(control.getShape(), SceneNode.class);
            writeElementTree(customDraw, context);
            context.getStream().endElement();
        }

        context.getStream().writePoint("Origin", control.getLocation());
        writeTypeChildren(control, context);
    }

    protected abstract void writeTypeProperties(Element2 control, ContentWriter context);

    protected abstract void writeTypeChildren(Element2 control, ContentWriter context);

    protected abstract Element2 createElement();

    protected abstract void readTypeProperties(Element2 element, ReadContext context);

    @Override
    protected final SceneNode createElement(ReadContext context) {
        // Create control instance.
        Element2 control = createElement();
        // Read the name...
        String name;
        // Each read call fills slot 0 of a one-element array and returns whether the entry
        // exists; the value is applied only then, so absent entries leave the new control's own
        // defaults in place.
        String[] s = {null};
        boolean hasParam = context.readString("Name", s);
        name = s[0];
        if (hasParam)
            control.setName(name);

        // Read the flag indicating whether the control is enabled.
        boolean[] values = {false};
        hasParam = context.readBoolean("IsEnabled", values);
        boolean isEnabled = values[0];
        if (hasParam)
            control.setShown(isEnabled);

        // Read the name defining the action...
        String action;
        s = new String[]{null};
        hasParam = context.readString("Action", s);
        action = s[0];
        if (hasParam)
            control.setFontName(action);

        // Read the rotation angle...
        float rotateAngle = 0;
        float[] f = new float[]{0};
        hasParam = context.readFloat("RotateAngle", f);
        rotateAngle = f[0];
        if (hasParam)
            control.setOpacity(rotateAngle);

        FloatPoint origin = new FloatPoint();
        {
            FloatPoint[] points = new FloatPoint[]{origin};
            hasParam = context.readPointAt("Origin", points);
            // The read may replace the array slot, so its contents are copied back into origin,
            // and a further copy is stored so the control does not share the local instance.
            points[0].copyTo(origin);
        }
        if (hasParam)
            control.setLocation((FloatPoint) origin.copy());

        XmlNode customDrawGroup = null;
        XmlNode[] xmlNodes = new XmlNode[]{customDrawGroup};
        hasParam = context.findState("CustomDraw", xmlNodes);
        customDrawGroup = xmlNodes[0];
        // Custom drawing is taken from the node's content only when the node exists and has
        // content, and it is set as a ShapeElement.
        if (hasParam && customDrawGroup.hasAttributes()) {
            Object customDraw = customDrawGroup.getFirstAttribute();
            control.setShape(TypeUtil.as(customDraw, ShapeElement.class));
        }

        // Subclass fields are read last, after every shared field is already on the control.
        readTypeProperties(control, context);
        return control;
    }

}
