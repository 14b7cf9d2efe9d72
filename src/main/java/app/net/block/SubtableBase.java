/*
 * Empty abstract base type. CmapReader extends it and passes itself as one when constructing
 * subtables.
 */
package app.net.block;

public abstract class SubtableBase {
}
