/*
 * Empty abstract root of the tag classes in this package.
 */
package icc.tag;

public abstract class TagData {
}
