/*
 * Abstract Element2 subtype with no members beyond a constructor forwarding to Element2.
 */
package app.bits.fields;

public abstract class RegisterSubBase extends Element2 {
    protected RegisterSubBase(final Element2 element2) {
        super(element2);
    }
}
