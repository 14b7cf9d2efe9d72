/*
 * A rule whose one text, such as a charset's encoding name, is set by name.
 */
package app.model.node;

public interface Writable extends Labeled {

   void setName(String name);
}
