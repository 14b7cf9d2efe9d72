/*
 * Copyable value holding a label, an enabled flag and a count. copy builds a fresh instance and
 * fills it through copyInto, which copyFrom also uses in the reverse direction. equals compares
 * all three fields, with a null-tolerant label check.
 */
package app.geometry;

import css.values.ComponentLookup;
import app.array2.ObjectUtil;
import css.values.Copyable;
import java.util.Objects;

public class SettingsState extends Copyable<SettingsState> {

  public String label;
  public boolean enabled;
  public int count;

  public SettingsState copy() {
    SettingsState state = new SettingsState();
    // Shallow copy: the label reference is shared, not duplicated.
    copyInto(state);
    return state;
  }

  @Override
  public Object copyObject() {
    return copy();
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof SettingsState)) {
      return false;
    }
    SettingsState state = (SettingsState) other;
    return (state.enabled == enabled) && (state.count == count) && ObjectUtil.equalsSafe(state.label, label);
  }

  @Override
  public int hashCode() {
    return Objects.hash(label, enabled, count);
  }

  @Override
  public void copyFrom(Object other) {
    // Any argument that is not a SettingsState fails the cast with ClassCastException.
    ((SettingsState) other).copyInto(this);
  }

  public void copyInto(SettingsState state) {
    state.enabled = enabled;
    state.count = count;
    state.label = label;
  }
}
