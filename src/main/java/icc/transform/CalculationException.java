/*
 * Thrown when a colour calculation has no result, such as inverting a matrix whose determinant is
 * zero.
 */
package icc.transform;

import app.arrays.SystemException;

public class CalculationException extends SystemException {
   public CalculationException(String message) {
      super(message);
   }
}
