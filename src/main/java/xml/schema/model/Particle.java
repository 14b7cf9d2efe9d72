/*
 * A particle of a content model (an element, a group, a wildcard): how often it may occur, from
 * minOccurs (getNumber) to maxOccurs (getCount), both 1 unless the schema says otherwise. EMPTY
 * is the particle that admits no content; a particle that may not occur at all is empty too.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;

public abstract class Particle extends Color2 {

    /** The particle of no content, where only the end of the element may follow. */
    static final Particle EMPTY = new Particle() {
        {
            setMaxOccurs(DotNetDecimal.Zero);
            setMinOccurs(DotNetDecimal.Zero);
        }
    };

    private DotNetDecimal minOccurs = DotNetDecimal.One;

    private DotNetDecimal maxOccurs = DotNetDecimal.One;

    public DotNetDecimal getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(DotNetDecimal value) {
        minOccurs = value;
    }

    public DotNetDecimal getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(DotNetDecimal value) {
        maxOccurs = value;
    }

    public DotNetDecimal getNumber() {
        return minOccurs;
    }

    public DotNetDecimal getCount() {
        return maxOccurs;
    }

    /** True when the particle may not occur at all. */
    public boolean isEmpty() {
        return DotNetDecimal.valuesEqual(maxOccurs, DotNetDecimal.Zero);
    }
}
