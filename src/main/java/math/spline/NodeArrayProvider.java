/*
 * Gives read and replace access to an array of PsdLayer values.
 */
package math.spline;

import app.metrics.PsdLayer;

public interface NodeArrayProvider {
    PsdLayer[] getNodes();

    void setNodes(PsdLayer[] nodes);
}
