/*
 * Marks a stream that counts the bytes passing through it (CountingStream); callers reach the
 * counts through CountingStream itself, so the marker declares no members.
 */
package app.core.runtime.system.lib.base;

public interface BitReader2 {
}
