/*
 * Labeled item that also exposes a StringRef, a collection of strings.
 */
package app.model.node;

public interface RefHolder extends Labeled {
   StringRef getRef();
}
