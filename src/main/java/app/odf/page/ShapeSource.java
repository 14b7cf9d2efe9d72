/*
 * Exposes the shapes an implementer has built for its page.
 */
package app.odf.page;

import app.office.engine.model.shapes.Shape;

// Gives the shapes that make up a page

public interface ShapeSource {
    Shape[] getPages();
}
