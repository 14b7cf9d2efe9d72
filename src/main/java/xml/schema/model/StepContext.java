/*
 * One key entry of an identity constraint: the element selected at depth position, with one
 * StepMatch per field of the constraint. isBlocked tells whether another entry holds the same
 * key, field by field: both nil, or values equal under the field's type.
 */
package xml.schema.model;

final class StepContext {
    public int position;

    public ContentMatcher matchOwner;

    public final StepMatchList keyFields = new StepMatchList();

    StepContext(ContentMatcher matchOwner, int position) {
        this.matchOwner = matchOwner;
        this.position = position;
        for (StepCursor field : matchOwner.getContent().getFields()) {
            keyFields.add(new StepMatch(this, field));
        }
    }

    final boolean isBlocked(StepContext other) {
        for (int i = 0; i < keyFields.size(); i++) {
            StepMatch field = keyFields.getStep(i);
            StepMatch otherField = other.keyFields.getStep(i);
            if (field.multiple != otherField.multiple) {
                return false;
            }
            if (field.value == null || otherField.value == null) {
                if (field.value != otherField.value) {
                    return false;
                }
                continue;
            }
            BaseValue type = field.owner != null ? field.owner : otherField.owner;
            if (type != null ? type.compareKind(field.value, otherField.value) != 0 : !field.value.equals(otherField.value)) {
                return false;
            }
        }
        return true;
    }
}
