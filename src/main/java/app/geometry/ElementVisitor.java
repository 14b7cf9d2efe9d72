/*
 * Callback interface whose single method receives a TextLayout2 element.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public interface ElementVisitor {
    void visit(TextLayout2 element);
}
