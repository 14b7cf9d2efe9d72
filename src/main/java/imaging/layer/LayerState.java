/*
 * Mutable state of a layer: a level, a label and visible, locked and enabled flags. After
 * construction these are 0, null and false, and the setters store values with no checks and no
 * link between the flags.
 */
package imaging.layer;

public final class LayerState {
  /**
   * Any int is accepted, including negative values.
   */
  private int level;

  private boolean locked;

  private String label;

  private boolean visible;

  private boolean enabled;

  public LayerState() {
  }

  public final boolean isVisible() {
    return this.visible;
  }

  public final boolean isLocked() {
    return this.locked;
  }

  public final int getLevel() {
    return this.level;
  }

  public final String getLabel() {
    return this.label;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final void setLocked(boolean locked) {
    this.locked = locked;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  public final void setLabel(String label) {
    this.label = label;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final void setVisible(boolean visible) {
    this.visible = visible;
  }
}
