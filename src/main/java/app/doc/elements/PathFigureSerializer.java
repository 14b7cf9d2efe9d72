/*
 * Serializes PathGroup nodes under the name PathFigure, storing only the IsClosed flag. On
 * reading, a new PathGroup is created and its closed state is set only when IsClosed is present;
 * otherwise the group keeps its constructor default.
 */
package app.doc.elements;

import app.chart.layout.PathGroup;
import app.chart.layout.SceneNode;
import app.arrays.TypeUtil;

final class PathFigureSerializer extends ElementHandler {

    @Override
    protected final void writeProperties(SceneNode node, ContentWriter context) {
        PathGroup figure = TypeUtil.as(node, PathGroup.class);
        context.getStream().writeBoolean("IsClosed", figure.isClosed());
    }

    @Override
    protected final SceneNode createElement(ReadContext context) {
        PathGroup figure = new PathGroup();

        boolean[] values = {false};
        // When IsClosed is absent, values[0] stays false but is ignored because hasParam is false.
        boolean hasParam = context.readBoolean("IsClosed", values);
        boolean isClosed = values[0];
        if (hasParam)
            figure.setClosed(isClosed);
        return figure;
    }

    @Override
    protected final String getName() {
        return "PathFigure";
    }

    @Override
    public final boolean canHandle(SceneNode element) {
        return TypeUtil.is(element, PathGroup.class);
    }
}
