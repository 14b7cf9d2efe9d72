/*
 * Base visitor for the scene node types, with a do-nothing method for each node kind, so a
 * subclass such as PathRenderer overrides only what it needs. Container kinds have a begin method
 * and an End method, and visitors that keep state per group, such as PathRenderer's stacks, depend
 * on these being called in pairs.
 */
package app.chart.layout;

public class ElementVisitor {
    public void visitPointMarker(PointMarker pointMarker) {
    }

    public void visitPointPath(PointPath pointPath) {
    }

    public void visitGlyphGroup(GlyphGroup glyphGroup) {
    }

    public void visitSizedNode(SizedNode sizedNode) {
    }

    public void visitDictLookup(DictLookup dictLookup) {
    }

    public void visitTextLabel(TextLabel textLabel) {
    }

    public void visitEditableImage(EditableImage editableImage) {
    }

    public void visitShape2(Shape2 shape2) {
    }

    public void visitMarker(Marker marker) {
    }

    public void visitPointMarkerEnd(PointMarker pointMarker) {
    }

    public boolean visitDataOverlay(DataOverlay dataOverlay) {
        // The default answer is true; PathRenderer's override also returns true.
        return true;
    }

    public void visitLabelSet(LabelSet labelSet) {
    }

    public void visitTextElement(TextElement textElement) {
    }

    public void visitShapeElementEnd(ShapeElement shapeElement) {
    }

    public void visitDataOverlayEnd(DataOverlay dataOverlay) {
    }

    public void visitBezierPatch(BezierPatch bezierPatch) {
    }

    public void visitTextNode(TextNode textNode) {
    }

    public void visitDictLookupEnd(DictLookup dictLookup) {
    }

    public void visitGlyphGroupEnd(GlyphGroup glyphGroup) {
    }

    public void visitTextLabel2(TextLabel2 textLabel2) {
    }

    public void visitShapeElement(ShapeElement shapeElement) {
    }

    public void visitPathGroupStart(PathGroup pathGroup) {
    }

    public void visitPathGroupEnd(PathGroup pathGroup) {
    }
}
