/*
 * Common parent of the mesh shadings. Its constructor is package-private, so subclasses must be in
 * this package.
 */
package shading;

import pdf.engine.core.objects.base.MacroblockInfo;

public abstract class AbstractMeshShading extends AbstractTypedShading {
    AbstractMeshShading(MacroblockInfo info) {
        super(info);
    }
}
