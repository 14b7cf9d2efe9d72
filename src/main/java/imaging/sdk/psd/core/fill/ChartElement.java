/*
 * Stores the editable properties of one element and raises a change notification through the
 * inherited notifyListeners whenever a setter alters state. Most setters compare before writing
 * and stay silent on a no-op. Doubles use a 1e-5 tolerance, strings go through
 * StringUtils2.equalsOrSame, and arrays and descriptors compare by reference. The two axes of the
 * OffsetDescriptor weight are exposed as rounded ints.
 */
package imaging.sdk.psd.core.fill;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.effect.shadow.OffsetDescriptor;
import app.numeric.MathUtil;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;

public class ChartElement extends ObservableElement implements Sized {
   private int index;
   private boolean visible = true;
   private double opacity = 100.0D;
   private OffsetDescriptor weight = new OffsetDescriptor();
   private String name;
   private int[] dashPattern;
   private Color2 color = new Color2();
   private boolean enabled = true;
   private int order;
   private String label;
   private String title;

   /**
    * Package-private, so outside code goes through create().
    */
   ChartElement() {
   }

   public static ChartElement create() {
      return new ChartElement();
   }

   public final void setIndex(int index) {
      if(this.index != index) {
         this.index = index;
         this.notifyListeners();
      }

   }

   public final void setTitle(String title) {
      if(!StringUtils2.equalsOrSame(this.title, title)) {
         this.title = title;
         this.notifyListeners();
      }

   }

   @Override
   public int isEmpty() {
      return 2;
   }

   public final void setVisible(boolean visible) {
      if(this.visible != visible) {
         this.visible = visible;
         this.notifyListeners();
      }

   }

   public final void setColor(Color2 color) {
      // Copies into the element's own Color2, so the stored object never becomes the caller's; a
      // change made through getColor() fires no notification.
      if(Color2.notEquals(this.color, color)) {
         color.copyTo(this.color);
         this.notifyListeners();
      }

   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final double getOpacity() {
      return this.opacity;
   }

   public final String getLabel() {
      return this.label;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   /**
    * Reads the vertical axis of the weight, rounds it and converts it to int; setWeightValue
    * writes this axis, not setWeightLevel.
    */
   public final int getWeightLevel() {
      return TypeUtil.asInt(MathUtil.roundHalfEven(this.weight.getVertical()));
   }

   public final void setWeightValue(int value) {
      // A difference of 1e-5 or less is ignored: with vertical at 3.000001, setWeightValue(3)
      // leaves it unchanged and fires nothing.
      if(MathUtil.abs(this.weight.getVertical() - (double)value) > 1.0E-5D) {
         this.weight.setVertical((double)value);
         this.notifyListeners();
      }

   }

   public final void setLabel(String label) {
      if(!StringUtils2.equalsOrSame(this.label, label)) {
         this.label = label;
         this.notifyListeners();
      }

   }

   public final void setName(String name) {
      if(!StringUtils2.equalsOrSame(this.name, name)) {
         this.name = name;
         this.notifyListeners();
      }

   }

   /**
    * Reads the horizontal axis, which setWeightLevel writes.
    */
   public final int getLevel() {
      return TypeUtil.asInt(MathUtil.roundHalfEven(this.weight.getHorizontal()));
   }

   public final String getName() {
      return this.name;
   }

   public final void setDashPattern(int[] dashPattern) {
      // Reference comparison, so changing the same array and passing it again does not notify.
      if(this.dashPattern != dashPattern) {
         this.dashPattern = dashPattern;
         this.notifyListeners();
      }

   }

   public final void setEnabled(boolean enabled) {
      // Unlike the other setters, this one notifies on every call, even when the flag is
      // unchanged.
      this.enabled = enabled;
      this.notifyListeners();
   }

   public final OffsetDescriptor getWeight() {
      // Returns the live descriptor; edits made through it do not notify.
      return this.weight;
   }

   public final void setWeight(OffsetDescriptor weight) {
      // Replaces the descriptor by reference; the axis setters then act on the new object.
      if(this.weight != weight) {
         this.weight = weight;
         this.notifyListeners();
      }

   }

   public final void setOrder(int order) {
      if(this.order != order) {
         this.order = order;
         this.notifyListeners();
      }

   }

   public final void setWeightLevel(int level) {
      // Writes the horizontal axis, which getLevel reads back, while getWeightLevel reads the
      // vertical one.
      if(MathUtil.abs(this.weight.getHorizontal() - (double)level) > 1.0E-5D) {
         this.weight.setHorizontal((double)level);
         this.notifyListeners();
      }

   }

   public final void setOpacity(double opacity) {
      // Same 1e-5 tolerance as the weight axes; opacity starts at 100.0.
      if(MathUtil.abs(this.opacity - opacity) > 1.0E-5D) {
         this.opacity = opacity;
         this.notifyListeners();
      }

   }

   public final Color2 getColor() {
      return this.color;
   }

   // The key table is built once; the instance itself is not kept.
   static {
      new KeywordTable("PntT", "Clr ", "Ptrn", "Scl ", "Lnkd", "phase", "Nm  ", "Idnt");
   }
}
