/*
 * Common parent of the mesh shadings. Its constructor is package-private, so subclasses must be in
 * this package.
 */
package shading;

import app.codec.number.ArrayHolder;

public abstract class AbstractMeshShading extends AbstractTypedShading {
    AbstractMeshShading(ArrayHolder info) {
        super(info);
    }
}
