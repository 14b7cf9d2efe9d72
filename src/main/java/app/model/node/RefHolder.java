/*
 * Labeled item that also exposes its declaration block, a StringRef.
 */
package app.model.node;

public interface RefHolder extends Labeled {
   StringRef getBlock();
}
