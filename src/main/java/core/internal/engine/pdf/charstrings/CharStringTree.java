/*
 * Empty interface with no members, so implementers take on no methods.
 */
package core.internal.engine.pdf.charstrings;

public interface CharStringTree {
}
