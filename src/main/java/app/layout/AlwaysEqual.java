/*
 * For any argument that is not an AlwaysEqual, including null, the answer comes from
 * ValueBase.equals.
 */
package app.layout;

public final class AlwaysEqual extends ValueBase {
    // Every instance of this class equals every other instance.
    @Override
    public final boolean equals(Object obj) {

        if (obj instanceof AlwaysEqual) {
            return true;
        }
        return super.equals(obj);
    }


}
