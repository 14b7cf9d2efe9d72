package app.codec.loader;

import app.canvas.Factory;

/** Instantiates new {@code Fragment2} objects. */
final class PageFactory implements Factory<Fragment2> {

  /**
   * Creates a new instance of the {@code Fragment2} class.
   *
   * @return A new {@code Fragment2} object.
   */
  @Override
  public final Object create() {
    return new Fragment2();
  }
}
