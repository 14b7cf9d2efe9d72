/*
 * Holds a fixed array of four Font slots, all starting null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import java.awt.Font;

final class SlotHolder
{
  Font[] slots = new Font[4];
}
