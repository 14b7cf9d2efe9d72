/*
 * Common base of the entries of a bitmap dictionary: the shapes (RunNode) and the dictionaries and
 * images that hold them (ImageNode, LayeredImage). It carries no state of its own.
 */
package app.image.tree;

/**
 * Base class of the dictionary entries.
 */
public abstract class ArithMarker {
}
