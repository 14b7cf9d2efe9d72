/*
 * Declares an empty class with no members or behaviour.
 */
package app.image.tree;

public class ISOCodecMarker {}
