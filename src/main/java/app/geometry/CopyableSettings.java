/*
 * Holds two settings values that can be copied field by field into a new or existing instance and
 * compared by value.
 */
package app.geometry;

import app.array2.ObjectUtil;
import css.values.Copyable;

public class CopyableSettings extends Copyable<CopyableSettings> {
   public boolean enabled;
   public String label;

   public CopyableSettings copy() {
      CopyableSettings settings = new CopyableSettings();
      this.copyFieldsTo(settings);
      return settings;
   }

   @Override
   public Object copyAny() { return this.copy(); }

   @Override
   public boolean equals(Object other) {
      // Null is rejected first, then identity is checked, then type. Two instances are equal when
      // enabled matches and the labels match under equalsSafe.
      if (ObjectUtil.isSame(null, other)) {
         return false;
      } else if (ObjectUtil.isSame(this, other)) {
         return true;
      } else if (!(other instanceof CopyableSettings)) {
         return false;
      } else {
         CopyableSettings settings = (CopyableSettings)other;
         return settings.enabled == this.enabled && ObjectUtil.equalsSafe(settings.label, this.label);
      }
   }

   @Override
   public int hashCode() {
      return 31 * (this.enabled ? 1231 : 1237) + (this.label == null ? 0 : this.label.hashCode());
   }

   @Override
   public void copyInto(Object target) {
      // The target is cast directly, so anything other than a CopyableSettings throws
      // ClassCastException.
      this.copyFieldsTo((CopyableSettings) target);
   }

   public void copyFieldsTo(CopyableSettings settings) {
      settings.enabled = this.enabled;
      settings.label = this.label;
   }
}
