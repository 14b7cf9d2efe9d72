/*
 * Attaches a mesh packet, a shader shape and a count to a BaseNode of type 95. The fields are
 * independent: setting the mesh does not update the count, and mesh and shader stay null until
 * set.
 */
package app.node;

import app.color.Packet;
import app.codec.model.Shape2;

/** Model node. */
public final class ModelNode extends BaseNode {
  private Packet mesh;
  private int count;
  private Shape2 shader;

  public ModelNode() {
    super(95);
  }

  public ModelNode(TableDirectory parent) {
    super(parent);
  }

  /** Getter for shader of model. */
  public final Shape2 getShader() {
    return shader;
  }
  /** Setter for shader of model. */
  public final void setShader(Shape2 value) {
    shader = value;
  }
  /** Setter for mesh. */
  public final void setMesh(Packet value) {
    mesh = value;
  }

  /** Getter for mesh. */
  public final Packet getMesh() {
    return mesh;
  }

  /** Setter for count. */
  public final void setCount(int value) {
    count = value;
  }

  /** Getter for count. */
  public final int getCount() {
    return count;
  }
}
