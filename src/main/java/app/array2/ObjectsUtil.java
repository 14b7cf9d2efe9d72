package app.array2;

// The object helpers of ObjectUtil (sameness, null-safe equality, type of an object) under the
// name part of the library calls them by.
public class ObjectsUtil extends ObjectUtil {
}
