/*
 * Empty marker interface that declares no members of its own.
 */
package app.security.encryption;

public interface CryptFilter
{
}
