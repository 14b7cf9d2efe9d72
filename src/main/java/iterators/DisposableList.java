/*
 * Mutable holder for the disposables that a DictLookup owns until it disposes of them or hands
 * them off.
 */
package iterators;

import app.array2.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DisposableList {
    final List<Disposable> items = new ArrayList<>();
}
