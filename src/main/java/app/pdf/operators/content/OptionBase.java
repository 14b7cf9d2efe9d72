/*
 * Empty abstract text base, serving as the element type of operand option lists.
 */
package app.pdf.operators.content;

import app.arrays.AbstractTextBase;

abstract class OptionBase extends AbstractTextBase
{
}
