/*
 * Adds nothing to BaseLinkSetting and only passes the source Entity to its constructor.
 */
package app.graphics.shapes;

public final class Light extends BaseLinkSetting {
    public Light(Entity source) {
        super(source);
    }
}
