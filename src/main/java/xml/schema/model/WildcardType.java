/*
 * Parses and evaluates the namespace constraint of a schema wildcard. parseNamespaces splits the
 * namespace attribute with SchemaHelper.splitList, sets the has* flags and namespaceList, and
 * reports repeated or illegally combined keywords through errorReporter. allowsNamespace then
 * tests one namespace against those flags, and isSubsetOf compares two parsed wildcards. Both
 * checks read targetNamespace, which callers set directly on the public field, and both assume
 * parseNamespaces has already created namespaceList.
 */
package xml.schema.model;

final class WildcardType {

    /**
     * The positions of these four keywords are the kind codes tested in parseNamespaces; a token
     * not in the table falls through to the URI branch.
     */
    private static final app.collect.StringIndex specialNamespaces =
            new app.collect.StringIndex("##any", "##other", "##targetNamespace", "##local");
    public int processContents;
    public boolean initialized;
    public String targetNamespace;
    public boolean hasOther;
    public boolean hasTargetNamespace;
    public boolean hasLocal;
    public boolean hasAny;
    public app.xml.list.StringList namespaceList;
    private XmlNode errorReporter;

    public WildcardType(XmlNode reporter) {
        errorReporter = reporter;
    }

    /**
     * The checks run from widest to narrowest, and the first match returns true; report decides
     * whether a rejection is also recorded against entry. ##other here accepts every namespace
     * that differs from targetNamespace, and ##local accepts only the empty string, so a null ns
     * fails that test.
     */
    public final boolean allowsNamespace(String ns, MapEntry entry, boolean report) {
        if (hasAny) {
            return true;
        } else if (hasOther && !app.arrays.StringHelper.equalsNullSafe(ns, targetNamespace)) {
            return true;
        } else if (hasTargetNamespace && app.arrays.StringHelper.equalsNullSafe(ns, targetNamespace)) {
            return true;
        } else if (hasLocal && "".equals(ns)) {
            return true;
        } else {
            // Explicit URIs are compared one at a time: with a list holding "urn:b" and no keyword
            // flags, ns "urn:b" returns true here while "urn:c" reaches the rejection below.
            for (int i = 0; i < namespaceList.size(); i++) {
                if (app.arrays.StringHelper.equalsNullSafe(ns, namespaceList.getItem(i))) {
                    return true;
                }
            }
            if (report) {
                errorReporter.appendChild(entry, app.arrays.StringHelper.concatStrings("This wildcard does not allow the namespace: ", ns));
            }
            return false;
        }
    }

    public final void parseNamespaces(String namespace, MapEntry entry) {
        // A call on a wildcard already marked initialized leaves its flags and list untouched.
        if (initialized) {
            return;
        } else {
            hasAny = false;
            hasLocal = false;
            hasOther = false;
            hasTargetNamespace = false;
            namespaceList = new app.xml.list.StringList();
            // An absent attribute behaves as "##any".
            String[] parts = SchemaHelper.splitList(namespace == null ? "##any" : namespace);
            // Each bit marks a kind that appeared: 1 for ##any, 2 for ##other, 4 for
            // ##targetNamespace, 8 for ##local and 16 for an explicit URI. The exclusivity checks
            // after the loop read these bits.
            int bits = 0;
            for (int j = 0; j < parts.length; j++) {
                String part = parts[j];
                final int kind = specialNamespaces.indexOf(part);
                // 0=##any 1=##other 2=##targetNamespace 3=##local
                if (kind == 0) {
                    // A repeated keyword is reported but still sets its flag and bit, so parsing
                    // carries on to the remaining tokens.
                    if (hasAny) {
                        errorReporter.appendChild(entry, "Multiple specification of ##any was found.");
                    }
                    bits |= 1;
                    hasAny = true;
                } else if (kind == 1) {
                    if (hasOther) {
                        errorReporter.appendChild(entry, "Multiple specification of ##other was found.");
                    }
                    bits |= 2;
                    hasOther = true;
                } else if (kind == 2) {
                    if (hasTargetNamespace) {
                        errorReporter.appendChild(entry, "Multiple specification of ##targetNamespace was found.");
                    }
                    bits |= 4;
                    hasTargetNamespace = true;
                } else if (kind == 3) {
                    if (hasLocal) {
                        errorReporter.appendChild(entry, "Multiple specification of ##local was found.");
                    }
                    bits |= 8;
                    hasLocal = true;
                } else {
                    // then it should be anyURI
                    if (!SchemaHelper.isNotDoubleHash(part)) {
                        errorReporter.appendChild(entry, "the namespace is not a valid anyURI");
                    } else {
                        if (namespaceList.contains(part)) {
                            errorReporter.appendChild(entry, app.arrays.StringHelper.concatStrings("Multiple specification of '", part, "' was found."));
                        } else {
                            bits |= 16;
                            namespaceList.add(part);
                        }
                    }
                }
            }

            // "##any ##local" gives bits 1|8 = 9, which is not 1, so the error is reported; a
            // repeated "##any" still gives 1 and passes this check.
            if ((bits & 1) == 1) {
                if (bits != 1) {
                    errorReporter.appendChild(entry, "##any if present must be the only namespace attribute");
                }
            }

            if ((bits & 2) == 2) {
                if (bits != 2) {
                    errorReporter.appendChild(entry, "##other if present must be the only namespace attribute");
                }
            }
        }
    }

    /**
     * Decides whether every namespace this wildcard allows is also allowed by other. It returns
     * true at the first rule that proves it, and otherwise returns false, recording "Invalid
     * wildcard subset" when report is set.
     */
    final boolean isSubsetOf(WildcardType other, MapEntry entry, boolean report) {
        if (other.hasAny) {
            return true;
        } else if (hasOther && other.hasOther) {
            if (app.arrays.StringHelper.equalsNullSafe(targetNamespace, other.targetNamespace)) {
                return true;
            } else if (other.targetNamespace == null || "".equals(other.targetNamespace)) {
                return true;
            }
        }

        if (hasAny) {
            if (report) {
                errorReporter.appendChild(entry, "Invalid wildcard subset was found.");
            }
            return false;
        } else if (other.hasOther) {
            if (hasTargetNamespace && app.arrays.StringHelper.equalsNullSafe(other.targetNamespace, targetNamespace)
                    || (hasLocal && (other.targetNamespace == null || other.targetNamespace.length() == 0))) {
                if (report) {
                    errorReporter.appendChild(entry, "Invalid wildcard subset was found.");
                }
                return false;
            }
            for (int i = 0; i < namespaceList.size(); i++) {
                if (app.arrays.StringHelper.equalsNullSafe(namespaceList.getItem(i), other.targetNamespace)) {
                    if (report) {
                        errorReporter.appendChild(entry, "Invalid wildcard subset was found.");
                    }
                    return false;
                }
            }
            return true;
        } else if (hasLocal && !other.hasLocal || (hasTargetNamespace && !other.hasTargetNamespace)) {
            if (report) {
                errorReporter.appendChild(entry, "Invalid wildcard subset was found.");
            }
            return false;
        } else if (hasOther) {
            if (report) {
                errorReporter.appendChild(entry, "Invalid wildcard subset was found.");
            }
            return false;
        } else { // both must be lists
            for (int i = 0; i < namespaceList.size(); i++) {
                if (!other.namespaceList.contains(namespaceList.getItem(i))) {
                    if (report) {
                        errorReporter.appendChild(entry, "Invalid wildcard subset was found.");
                    }
                    return false;
                }
            }
            return true;
        }
    }

}
