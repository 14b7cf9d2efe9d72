/*
 * Something that can be named for display: by its qualifier's name, its identifier or its
 * descriptor's display name, in that order (see NameResolver). The qualifier and the descriptor
 * may be null.
 */
package app.lib.core.pdf.entity;

import app.lib.core.model.objects.Qualifier;
import app.lib.core.pdf.base.Descriptor;

public interface Entity {
    Qualifier getQualifier();

    String getIdentifier();

    Descriptor getDescriptor();
}
