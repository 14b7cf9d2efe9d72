/*
 * The settings a schema set compiles its schemas with. The Unique Particle Attribution check of
 * content models (no element may be matched by two particles) is on unless turned off.
 */
package xml.schema.model;

public class ByteOps {

    private boolean upaCheck = true;

    public boolean isUpaCheck() {
        return upaCheck;
    }

    public void setUpaCheck(boolean value) {
        upaCheck = value;
    }
}
