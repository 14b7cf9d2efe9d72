/*
 * A class with no members; unlike the other records here, it does not extend Record.
 */
package app.lib.imaging.core.records;

public final class EmptyRecord {
}
