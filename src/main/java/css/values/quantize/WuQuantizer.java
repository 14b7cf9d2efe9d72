/*
 * Builds a palette by bucketing pixels into boxes keyed on the top six bits of red, green and
 * blue, then taking the averages of the most populated boxes. addColors must run before
 * buildPalette, because buildPalette reads boxMap; quantize does both in that order and also fills
 * the base class color map for later remapping.
 */
package css.values.quantize;

import app.array2.Disposable;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class WuQuantizer extends ColorQuantizer {
  /**
   * Boxes accumulate across addColors calls; nothing here clears them.
   */
  private HashDictionary<Integer, ColorBox> boxMap;
  
  @Override
  public void addColors(int[] colors) {
    ColorBox newBox;
    super.addColors(colors);
    if (boxMap == null) 
      boxMap = new HashDictionary<Integer, ColorBox>(); 
    int length = colors.length;
    for (int index = 0; index < length; ) {
      int pixel = colors[index];
      // The signed shift may leave alpha negative here; it is masked to 0 to 255 when passed on.
      int alpha = pixel >> 24;
      int red = (byte)(pixel >> 16) & 0xFF;
      int green = (byte)(pixel >> 8) & 0xFF;
      int blue = (byte)pixel & 0xFF;
      int key = ColorBox.colorKey(red, green, blue);
      // A one-element array acts as the out parameter for tryGetValue.
      ColorBox[] boxHolder = new ColorBox[1];
      boolean found = boxMap.tryGetValue(Integer.valueOf(key), boxHolder);
      ColorBox existing = boxHolder[0];
      if (found) {
        existing.addPixel(alpha & 0xFF, red, green, blue);
      } else {
        newBox = new ColorBox(alpha & 0xFF, red, green, blue);
        boxMap.add(Integer.valueOf(key), newBox);
      } 
      index++;
    } 
  }
  
  @Override
  public TextLayout2 quantize(int[] pixels, int palette) {
    addColors(pixels);
    return buildPalette(palette);
  }
  
  public TextLayout2 buildPalette(int paletteSize) {
    ResizableList<ColorBox> colorBoxList = new ResizableList<ColorBox>();
    HashDictionary.ValueCollection.ValueEnumerator<Integer, ColorBox> iterator = this.boxMap.getValues().typedIterator();
    try {
      while (iterator.hasNext())
        colorBoxList.add(iterator.next()); 
    } finally {
      if (TypeUtil.isInstance(iterator, Disposable.class))
        iterator.dispose(); 
    } 
    // ColorBox orders by negated pixel count, so the most populated boxes come first.
    colorBoxList.sortNatural();
    ResizableList<Color2> paletteColors = new ResizableList();
    // a full 256-entry palette takes only 252 averaged colors
    int limit = (paletteSize == 256) ? (paletteSize - 4) : paletteSize;
    ResizableList.ListEnumerator listIterator = colorBoxList.getEnumerator();
    try {
      while (listIterator.hasNext()) {
        ColorBox box = (ColorBox)listIterator.next();
        if (paletteColors.size() < limit) {
          paletteColors.add(box.average());
          continue;
        } 
        break;
      } 
    } finally {
      if (TypeUtil.isInstance(listIterator, Disposable.class))
        listIterator.dispose(); 
    } 
    // Pads the palette to paletteSize with the first, most populated average: 256 requested with
    // 300 boxes gives 252 averages plus 4 copies.
    for (int i = paletteColors.size(); i < paletteSize; i++)
      paletteColors.add(paletteColors.get(0)); 
    return new ArgbPalette(paletteColors.toArray(new Color2[0]), false);
  }
}
