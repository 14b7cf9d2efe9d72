/*
 * A qualifier attached to an entity; its name is the first choice when the entity is named for
 * display.
 */
package app.lib.core.model.objects;

public interface Qualifier {
    String getName();
}
