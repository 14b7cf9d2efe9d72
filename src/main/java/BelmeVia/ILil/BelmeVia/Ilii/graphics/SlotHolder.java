/*
 * Holds a fixed array of four DictLookup slots, all starting null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.imaging.core.api.lookup.DictLookup;

final class SlotHolder
{
  DictLookup[] slots = new DictLookup[4];
}
