/*
 * A list of EffectChain figures that is visited as one unit. transform forwards a Matrix to every
 * figure in insertion order. appendPath and addFigure grow the list with the same figure objects,
 * so a figure shared between paths is affected by a transform applied through either path. mode is
 * 0 unless the int constructor sets it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.collections2.ResizableList;
import app.array2.Disposable;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import image.png.util.Registered;
import drawing.paint.Matrix;

@Registered
public final class Path extends Visitor {
    private final ResizableList<EffectChain> figures;

    private int mode;

    public Path() {
        super();
        figures = new ResizableList<EffectChain>();
    }

    public Path(int mode) {
        this();
        this.mode = mode;
    }

    public final EffectChain[] getFigures() {
        return figures.toArray(new EffectChain[0]);
    }

    @Override
    public final void transform(Matrix matrix) {
        {
            // The enumerator is disposed in the finally block, so it is released even if a
            // figure's transform throws.
            ResizableList.ListEnumerator<EffectChain> iterator;
            iterator = figures.listEnumerator();
            try {
                while (iterator.hasNext())
                    (iterator.next()).transform(matrix);
            } finally {
                if (TypeUtil.isInstanceOf(iterator, Disposable.class))
                    iterator.dispose();
            }
        }
    }

    public final int getMode() {
        return mode;
    }

    public final void appendPath(Path addingPath) {
        ResizableList.ListEnumerator<EffectChain> iterator;
        if (addingPath == null)
            throw new ArgumentNullException("addingPath");

        // An empty source path is skipped without creating an enumerator.
        if (addingPath.figures.size() > 0)
        {
            iterator = addingPath.figures.listEnumerator();
            while (iterator.hasNext())
                figures.add5(iterator.next());
        }
    }

    public final void addFigure(EffectChain figure) {
        if (figure == null)
            throw new ArgumentNullException("figure");
        figures.add5(figure);
    }
}
