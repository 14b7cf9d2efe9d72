/*
 * Base of the failures that report an operation running out of its time or size allowance; the
 * subtypes add the limit that was hit.
 */
package app.lib.core.internal.base.runtime.error;

import psd.error.SystemException;

public class AnnotationFilter extends SystemException {
    public AnnotationFilter(String message) {
        super(message);
    }
}
