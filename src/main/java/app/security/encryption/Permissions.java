/*
 * Empty marker type for permission holders; PermissionSet implements it with flag bits.
 */
package app.security.encryption;

public interface Permissions
{
}
