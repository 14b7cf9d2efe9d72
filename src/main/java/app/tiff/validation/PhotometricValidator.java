/*
 * A single check on TIFF options; permissive callers get false instead of an exception.
 */
package app.tiff.validation;

public interface PhotometricValidator {
   boolean validate(boolean permissive);
}
