/*
 * Labeled item that exposes its declaration block, a StringRef, through getBlock.
 */
package app.model.node;

public interface Element2 extends Labeled {
   StringRef getBlock();
}
