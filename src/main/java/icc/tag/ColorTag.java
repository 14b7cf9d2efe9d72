/*
 * Declares a public concrete tag class with a size accessor over ColorTagBase.
 */
package icc.tag;

public class ColorTag extends ColorTagBase {
    public int getSize() {
        throw null;
    }
}
