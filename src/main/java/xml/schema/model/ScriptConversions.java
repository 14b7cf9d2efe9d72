/*
 * Static helpers that convert values between string, number and boolean forms for node iterators,
 * cursors and primitives, plus raiseError, which routes a SchemaException to a ValidationHandler.
 * toNumber passes NodeSequence and XmlCursor values through toStringValue before parsing them with
 * parseNumber. toBoolean turns an XmlCursor into a stream and loops so that stream is classified
 * again. Each converter throws NullArgumentException for null and OutOfRangeException for types it
 * does not handle.
 */
package xml.schema.model;

class ScriptConversions {
    public int kind;
    public String text;
    public int position;

    /**
     * Converts value to a number value.
     *
     * @param value
     * @return Number value
     */
    public static double toNumber(Object value) {
        if (value == null) {
            throw new app.arrays.NullArgumentException();
        }
        if ((value instanceof NodeSequence)
                || (value instanceof XmlCursor)) {
            value = toStringValue(value);
        }
        if (value instanceof String) {
            String str = (String) value;
            return parseNumber(str);
        } else if (value instanceof Double) {
            return (Double) value;
        } else if (value instanceof Boolean) {
            return app.arrays.ConvertUtil.toDouble((Boolean) value);
        } else {
            throw new app.arrays.OutOfRangeException();
        }

    }

    /**
     * Wraps message, value, node and error into a SchemaException carried by an ErrorEvent. A
     * handler with listeners receives the event; otherwise the exception is thrown only when the
     * severity is 0 and is dropped for any other severity.
     */
    public static void raiseError(ValidationHandler handler, app.arrays.SystemException error, String message, XmlNode node, Object value, String uri, int severity) {
        SchemaException exception = new SchemaException(message, value, null, node, error);
        ErrorEvent event = new ErrorEvent(exception, message, severity);
        if ((handler != null) && handler.hasListeners()) {
            handler.raise(value, event);
        } else if (event.getSeverity() == 0) {
            throw event.getException();
        }
    }


    /**
     * Converts String value to a number value.
     *
     * @param arg string value
     * @return Number value
     */
    public static double parseNumber(String arg) {
        if (arg == null) {
            throw new app.arrays.NullArgumentException();
        }
        String trim = app.arrays.StringHelper.trimChars(arg,
                CharStringSource.TRIM_CHARS);
        // Empty or whitespace-only input gives NaN rather than an exception, as do the overflow
        // and format failures caught below.
        if (trim.length() == 0) {
            return Double.NaN;
        }

        try {
            return app.arrays.DoubleUtil.parseDoubleAt(trim.charAt(0) == '.'
                                    ? app.arrays.StringHelper.concatAll(Character.valueOf('0'), trim)
                                    : trim,
                            39,
                            app.text.collation.NumberSymbols.createEmpty());
        } catch (app.arrays.OverflowError | app.arrays.InvalidFormatException e) {
        }
        return Double.NaN;
    }

    /**
     * Converts the value to String value.
     *
     * @param value
     * @return the string value
     */
    public static String toStringValue(Object value) {
        while (true) {
            if (value == null) {
                throw new app.arrays.NullArgumentException();
            }
            if (value instanceof String) {
                return (String) value;
            }
            if (value instanceof Boolean) {
                return (Boolean) value ? "true" : "false";
            } else if (value instanceof Double) {
                value = app.arrays.DoubleUtil.formatDoubleWithPattern((Double) value, "R", app.text.collation.NumberSymbols.createEmpty());
                continue;
            } else if (value instanceof NodeIterator) {
                NodeIterator e = (NodeIterator) value;
                // An empty iterator yields the empty string; otherwise only the first node's
                // description is used, and the iterator is left advanced.
                if (!e.moveNext()) {
                    return "";
                }
                return e.getCurrent().describe();
            } else if (value instanceof XmlCursor) {
                return ((XmlCursor) value).describe();
            } else {
                throw new app.arrays.OutOfRangeException();
            }
        }
    }


    public static boolean toBoolean(Object value) {
        while (true) {
            if (value == null) {
                throw new app.arrays.NullArgumentException();
            }
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof Double) {
                double d = (Double) value;
                // NaN and both zeros count as false, and every other number counts as true.
                return (d != 0) && !Double.isNaN(d);
            } else if (value instanceof String) {
                String str = (String) value;
                // Any non-empty string is true, including "false" or "0".
                return str.length() != 0;
            } else if (value instanceof NodeIterator) {
                // True exactly when the iterator has a first item; the call advances the iterator.
                return ((NodeIterator) value).moveNext();
            } else if (value instanceof XmlCursor) {
                // The created stream replaces value, and the loop classifies it again.
                value = ((XmlCursor) value).createStream(9);
            } else {
                throw new app.arrays.OutOfRangeException();
            }
        }
    }
}
