/*
 * A SystemException subtype whose only constructor passes its message to the superclass.
 */
package app.chart.layout;

import psd.error.SystemException;

public class LoadException extends SystemException {
    public LoadException(String error){
        super(error);
    }
}
