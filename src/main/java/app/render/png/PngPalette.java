/*
 * An empty Copyable type, used for the elements of EncoderState.palettes.
 */
package app.render.png;

import css.values.Copyable;

public class PngPalette extends Copyable<PngPalette>
{
}
