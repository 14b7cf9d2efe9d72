/*
 * Groups three public, mutable java.awt.Shape fields with no validation or defaults.
 */
package app.geometry.shape;

import java.awt.Shape;

public class ShapeTriple {
  public Shape outline;
  public Shape hitArea;
  public Shape bounds;
}
