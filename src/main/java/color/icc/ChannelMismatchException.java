/*
 * Exception raised when a profile's input space cannot follow the previous stage's output.
 */
package color.icc;

import psd.error.ApplicationException;

public class ChannelMismatchException extends ApplicationException {
}
