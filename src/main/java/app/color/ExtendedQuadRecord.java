/*
 * Reuses ShortQuadRecord's four short fields unchanged and adds no members of its own.
 */
package app.color;

public class ExtendedQuadRecord extends ShortQuadRecord {
}
