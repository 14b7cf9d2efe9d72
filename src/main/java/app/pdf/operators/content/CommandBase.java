/*
 * Empty abstract text base, serving as the element type of registry entry lists.
 */
package app.pdf.operators.content;

import app.arrays.AbstractTextBase;

abstract class CommandBase extends AbstractTextBase
{
}
