/*
 * Wraps an int of permission flags that are tested by bit mask.
 */
package app.security.encryption;

/**
 * Set of permission flags.
 */
public class PermissionSet implements Permissions
{
    private int flags = 0;

    public PermissionSet()
    {
    }

    public PermissionSet(int flags)
    {
        this();
        this.flags = flags;
    }

    public boolean hasPermission(int permission)
    {
        // True only when every bit of permission is set: flags 12 with 4 gives true; with 5, 12 &
        // 5 = 4, so false; 0 is always true.
        return ((flags & permission) == permission);
    }
}
