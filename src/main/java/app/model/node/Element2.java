/*
 * Labeled item that exposes a StringRef through getLink.
 */
package app.model.node;

public interface Element2 extends Labeled {
   StringRef getLink();
}
