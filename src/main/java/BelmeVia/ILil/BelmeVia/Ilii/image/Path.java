/*
 * Element2 keeping a ResizableList of Matrix values by reference; points is null until setPoints
 * is called.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import app.collections2.ResizableList;
import drawing.paint.Matrix;

public class Path extends Element2

{

    private ResizableList<Matrix> points;

    public final void setPoints(ResizableList<Matrix> value) {

		this.points = value;
	}

    public final ResizableList<Matrix> getPoints() {
        return this.points;
    }
}
