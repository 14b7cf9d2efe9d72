/*
 * Adds nothing to BaseLinkSetting and only passes the source Entity to its constructor.
 */
package app.graphics.shapes;

public final class Camera extends BaseLinkSetting {
    public Camera(Entity source) {
        super(source);
    }
}
