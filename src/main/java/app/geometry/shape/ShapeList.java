/*
 * Holds a growable list of ShapeTriple entries; getShapes returns the live list, not a copy.
 */
package app.geometry.shape;

import java.util.ArrayList;
import java.util.List;

public class ShapeList {
  private final List<ShapeTriple> shapes = new ArrayList<>();

  public List<ShapeTriple> getShapes() {
    return shapes;
  }

  public void addShape(ShapeTriple triple) {
    shapes.add(triple);
  }
}
