/*
 * Walks a scene tree as a visitor and builds one bounding rectangle for everything it visits.
 * Group visits push a composed Matrix on transformStack and, for glyph groups, a shift amount on
 * scaleStack. Leaf visits turn their bounds, or a single point, into a rectangle that includeRect
 * shifts, transforms by the current matrix and unions into rect. Each push in a begin visit must
 * be matched by a pop in its End visit, or later leaves are measured against the wrong matrix.
 */
package app.chart.layout;

import app.array2.Disposable;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.collections.ObjectStack;
import app.collections2.ResizableList;
import css.values.ComponentLookup;
import drawing.paint.Matrix;
import app.arrays.TypeUtil;

public class PathRenderer extends ElementVisitor {
    private FloatRect rect = new FloatRect();
    /**
     * False until the first rectangle arrives, so that rectangle replaces the empty start value
     * instead of being unioned with it.
     */
    private boolean hasPath;
    private ObjectStack scaleStack = new ObjectStack();
    private ObjectStack transformStack = new ObjectStack();
    private CurveBounds curveBounds;

    private void popTransform() {
        transformStack.pop();
    }

    private void pushTransform(ImageSource imageSource) {
        Matrix image = imageSource.getImage();
        // A node with no matrix still pushes an entry, which keeps the pop in its End visit
        // balanced.
        if (image == null) {
            image = new Matrix();
        }
        if (this.transformStack.size() > 0) {
            Matrix peek = (Matrix) this.transformStack.peek();
            // The node's matrix is copied before concatenation so the node itself is not changed;
            // each stack entry thus combines the transforms of all enclosing groups.
            image = image.copy();
            image.multiply(peek, 1);
        }
        this.transformStack.push(image);
    }

    private void includeRect(FloatRect floatRect) {
        if (this.scaleStack.size() > 0) {
            // The top value moves the rectangle by the same amount in x and y; a glyph group with
            // stroke width 0.5 pushed 0.25, a shift of 0.25 on both axes.
            float floatValue = TypeUtil.castTo(this.scaleStack.peek(), Float.TYPE).floatValue();
            floatRect = FloatRect.translated(floatRect, floatValue, floatValue);
        }
        if (this.transformStack.size() > 0) {
            // The matrix is applied after the shift, so the shift works in the group's local
            // coordinates.
            floatRect = ((Matrix) this.transformStack.peek()).transform(floatRect);
        }
        if (this.hasPath) {
            FloatRect.union(this.rect, floatRect).copyInto(this.rect);
        } else {
            floatRect.copyInto(this.rect);
        }
        this.hasPath = true;
    }

    private void includePoint(FloatPoint floatPoint) {
        // A point counts as a rectangle at that point with FloatSize.DEFAULT as its size.
        includeRect(new FloatRect(floatPoint, FloatSize.DEFAULT));
    }

    @Override
    public void visitPointMarker(PointMarker pointMarker) {
    }

    @Override
    public void visitPointPath(PointPath pointPath) {
        ResizableList.ListEnumerator<FloatPoint> points = pointPath.getPoints().typedIterator();
        try {
            while (points.hasNext()) {
                includePoint(points.next());
            }
        } finally {
            // Runs in finally, so the iterator is released even when includePoint throws.
            if (TypeUtil.isInstance(points, Disposable.class)) {
                points.dispose();
            }
        }
    }

    @Override
    public void visitGlyphGroup(GlyphGroup glyphGroup) {
        pushTransform(glyphGroup);
        if (glyphGroup.getEffect() != null) {
            this.scaleStack.push(Float.valueOf(glyphGroup.getEffect().getWidth() / 2.0f));
        } else {
            // Groups without an effect push 0, so visitGlyphGroupEnd always has an entry to pop.
            this.scaleStack.push(Float.valueOf(0.0f));
        }
    }

    @Override
    public void visitSizedNode(SizedNode sizedNode) {
        includeRect(sizedNode.getBounds());
    }

    @Override
    public void visitDictLookup(DictLookup dictLookup) {
    }

    @Override
    public void visitTextLabel(TextLabel textLabel) {
        includePoint(textLabel.getLabelSet());
    }

    @Override
    public void visitEditableImage(EditableImage editableImage) {
        includeRect(editableImage.createBounds());
    }

    @Override
    public void visitShape2(Shape2 shape2) {
        includeRect(shape2.getBounds());
    }

    @Override
    public void visitMarker(Marker marker) {
        includePoint(marker.getAnchor());
    }

    @Override
    public void visitPointMarkerEnd(PointMarker pointMarker) {
    }

    @Override
    public boolean visitDataOverlay(DataOverlay dataOverlay) {
        return true;
    }

    @Override
    public void visitLabelSet(LabelSet labelSet) {
        includeRect(labelSet.getBounds());
    }

    @Override
    public void visitTextElement(TextElement textElement) {
        includeRect(textElement.getBounds());
    }

    @Override
    public void visitShapeElementEnd(ShapeElement shapeElement) {
        popTransform();
    }

    @Override
    public void visitBezierPatch(BezierPatch bezierPatch) {
        if (this.curveBounds == null) {
            // Created on first use and reused for every later patch seen by this renderer.
            this.curveBounds = new CurveBounds();
        }
        includeRect(this.curveBounds.bounds(bezierPatch));
    }

    @Override
    public void visitTextNode(TextNode textNode) {
        // The text node's matrix applies only to its own bounds, so it is pushed and popped right
        // here rather than in an End visit.
        pushTransform(textNode);
        includeRect(textNode.getBounds());
        popTransform();
    }

    @Override
    public void visitDictLookupEnd(DictLookup dictLookup) {
    }

    @Override
    public void visitGlyphGroupEnd(GlyphGroup glyphGroup) {
        this.scaleStack.pop();
        popTransform();
    }

    @Override
    public void visitTextLabel2(TextLabel2 textLabel2) {
        includeRect(textLabel2.getBounds());
    }

    @Override
    public void visitShapeElement(ShapeElement shapeElement) {
        pushTransform(shapeElement);
    }

    // Visits the node and returns the union of the bounds of everything it contains.
    public FloatRect computeBounds(SceneNode sceneNode) {
        // Only the result is reset; both stacks keep whatever the previous walk left on them.
        FloatRect.EMPTY.copyInto(this.rect);
        this.hasPath = false;
        if (sceneNode == null) {
            // A null node yields the shared EMPTY rect itself rather than the field.
            return FloatRect.EMPTY;
        }
        sceneNode.accept(this);
        // Returns the renderer's own rect object, which the next computeBounds call overwrites. If
        // nothing was included it still holds the EMPTY values.
        return this.rect;
    }
}
