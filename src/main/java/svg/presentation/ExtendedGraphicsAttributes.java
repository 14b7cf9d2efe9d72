/*
 * Carries the seven graphics attribute names from GraphicsAttributes and adds none.
 */
package svg.presentation;

public class ExtendedGraphicsAttributes extends GraphicsAttributes
{
}
