/*
 * Declares one no-argument dispose method for implementers to supply.
 */
package app.array2;

public interface Disposable extends app.arrays.Disposable {
  void dispose();
}
