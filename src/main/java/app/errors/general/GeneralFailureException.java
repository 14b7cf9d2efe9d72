/*
 * Exception carrying an integer error code handed to the FormattedException base. The no-argument
 * form supplies a fixed default code, and the others pass the caller's code and optional message
 * through unchanged.
 */
package app.errors.general;

import text.format.FormattedException;
import image.png.util.Registered;

@Registered
public class GeneralFailureException extends FormattedException
{
    public GeneralFailureException()
    {
        super(-2147467259);
    }
    
    public GeneralFailureException(int errorCode) {
        super(errorCode);
    }
    
    public GeneralFailureException(final int errorCode, final String message) {
        super(errorCode, message);
    }
    
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
