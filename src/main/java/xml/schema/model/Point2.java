/*
 * A choice group of a content model: one of its particles (getSteps) stands at each occurrence,
 * and the group occurs from minOccurs (getStart) to maxOccurs (getEnd) times.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

class Point2 extends Particle {

    private final ObjectList steps = new ObjectList();

    /** The alternative particles, in document order. */
    public ObjectList getSteps() {
        return steps;
    }

    public DotNetDecimal getStart() {
        return getMinOccurs();
    }

    public DotNetDecimal getEnd() {
        return getMaxOccurs();
    }
}
