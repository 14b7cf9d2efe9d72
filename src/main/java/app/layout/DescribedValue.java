/*
 * Base for values kept as strings with a fixed description; the constructor rejects a null value,
 * or a null or empty description, with a NullArgumentException naming the argument.
 */
package app.layout;

import app.arrays.NullArgumentException;
import app.arrays.StringHelper;

/**
 * A string value together with a human-readable description.
 */
public abstract class DescribedValue {

    /** The immutable human-readable description. */
    private final String description;

    /** The value as a string. */
    private String value;

    /**
     * Constructs a new described value.
     *
     * @param value The initial value, which cannot be null.
     * @param description The description, which cannot be null or empty.
     */
    protected DescribedValue(final String value, final String description) {
        // The description is checked first, so when both arguments are bad the exception names
        // description.
        if (StringHelper.isNullOrEmpty(description)) {
            throw new NullArgumentException("description");
        }
        if (value == null) {
            throw new NullArgumentException("value");
        }
        this.description = description;
        this.value = value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(final String value) {
        // Unlike the constructor, performs no null check.
        this.value = value;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

}
