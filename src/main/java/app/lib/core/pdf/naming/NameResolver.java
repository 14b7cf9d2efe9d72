/*
 * Chooses a display name for an entity by checking three sources in a fixed order and falling back
 * to an empty string.
 */
package app.lib.core.pdf.naming;

import app.lib.core.model.objects.Qualifier;
import app.lib.core.pdf.base.Descriptor;
import app.lib.core.pdf.entity.Entity;
import app.arrays.StringResources;

public class NameResolver {

    /**
     * Package-private, so only code in this package, such as ResolverHolder, can create instances.
     */
    NameResolver() {}

    /**
     * Returns the first non-empty name among the qualifier's name, the identifier
     * and the descriptor's display name, or an empty string.
     */
    public String resolveName(Entity component) {
        // A null qualifier or descriptor is skipped rather than dereferenced, but component itself
        // must not be null.
        Qualifier qualifier = component.getQualifier();
        if (qualifier != null && !StringResources.isNullOrEmpty(qualifier.getName())) {
            return qualifier.getName();
        } else if (!StringResources.isNullOrEmpty(component.getIdentifier())) {
            return component.getIdentifier();
        } else {
            Descriptor injected = component.getDescriptor();
            if (injected != null && !StringResources.isNullOrEmpty(injected.getDisplayName())) {
                return injected.getDisplayName();
            } else {
                return "";
            }
        }
    }

}
