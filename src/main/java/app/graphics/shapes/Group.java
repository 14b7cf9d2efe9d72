package app.graphics.shapes;

/**
 * Adds nothing to BaseLinkSetting and only passes the source Entity to its constructor.
 */
public final class Group extends BaseLinkSetting {
    public Group(Entity source) {
        super(source);
    }
}
