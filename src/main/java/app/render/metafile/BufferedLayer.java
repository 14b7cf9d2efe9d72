/*
 * Extends GeometryLayer to handle nested glyph groups. Before each new group replaces the model,
 * the current Path is pushed onto a stack. When attachData finishes a group, it applies the
 * group's transform, merges the Path into one Area2, and pops the enclosing Path back.
 */
package app.render.metafile;

import app.chart.layout.GlyphGroup;
import app.collection.circular.ArrayStack;
import app.geometry.ModelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;

/**
 * Geometry layer that merges the path of each finished glyph group, with its
 * transform applied, into an {@link Area2}, keeping the paths of enclosing
 * groups on a stack.
 */
public class BufferedLayer extends GeometryLayer {

    private Area2 holder;
    private final ArrayStack<Path> pending = new ArrayStack<>();

    @Override
    public void visitGlyphGroup(GlyphGroup g) {
        // On the outermost group the model is still null, so nothing is pushed.
        if (null != getModel()) {
            pending.push(getModel());
        }
        super.visitGlyphGroup(g);
    }

    public Area2 getHolder() {
        return holder;
    }

    @Override
    public void visitGlyphGroupEnd(GlyphGroup e) {
        if (e.getImage() != null) {
            Matrix transform = ModelConverter
                    .toMatrix(e.getImage());
            getModel().transform(transform);
        }
        // The first finished Path seeds the Area2, and every later one is added to it.
        if (holder == null) {
            holder = new Area2(getModel());
        } else {
            holder.addPath(getModel());
        }
        // After the outermost group the stack is empty, so the model stays on the last finished
        // Path.
        if (pending.size()!=0) {
            setModel(pending.pop());
        }
    }
}
