/*
 * Serializes a TextLabel as an "OutlineItem" element, writing its text as Title, its index as
 * Level and its label set point as Origin. createElement rebuilds the label only when all three
 * values are present.
 */
package app.doc.elements;

import app.chart.layout.SceneNode;
import app.chart.layout.TextLabel;
import app.canvas.FloatPoint;
import app.arrays.TypeUtil;

/**
 * Outline item.
 */
final class OutlineItemHandler extends ElementHandler {
    @Override
    protected final void writeProperties(SceneNode node, ContentWriter writer) {
        TextLabel typedEl = TypeUtil.castTo(node, TextLabel.class);
        ElementWriter2 stream = writer.getStream();
        stream.putString("Title", typedEl.getText());
        stream.writeInt("Level", typedEl.getIndex());
        stream.writePoint("Origin", typedEl.getLabelSet());
    }

    @Override
    protected final SceneNode createElement(ReadContext context) {
        FloatPoint origin = new FloatPoint();
        String[] titleHolder = { null };
        FloatPoint[] originHolder = { origin };
        int[] levelHolder = { 0 };
        // The && chain stops at the first failure. For example, a missing Origin skips the Level
        // read and the method returns null, so read yields no node.
        boolean success = context.readString("Title", titleHolder) &&
            context.readPointAt("Origin", originHolder) &&
            context.readInt("Level", levelHolder);
        String title = titleHolder[0];
        FloatPoint originPoint = originHolder[0];
        int level = levelHolder[0];
        // The holders are unpacked even when a read fails, but their values are used only when
        // success is true.
        return success ? new TextLabel(originPoint, level, title) : null;
    }

    @Override
    protected final String getName() {
        return "OutlineItem";
    }

    @Override
    public final boolean canHandle(SceneNode node) {
        return TypeUtil.isInstance(node, TextLabel.class);
    }
}
