/*
 * A keyref constraint: an identity constraint that refers to a key or unique constraint by name
 * (prepareGroup).
 */
package xml.schema.model;

public final class GroupParticle extends ContentParticle {
    private BitReader2 refer;

    /** The name of the key or unique constraint referred to. */
    public BitReader2 prepareGroup() {
        return refer;
    }

    void setRefer(BitReader2 value) {
        refer = value;
    }
}
