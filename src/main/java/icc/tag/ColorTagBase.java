/*
 * Package-private abstract layer between ColorTag and TagData, adding no members.
 */
package icc.tag;

abstract class ColorTagBase extends TagData {
}
