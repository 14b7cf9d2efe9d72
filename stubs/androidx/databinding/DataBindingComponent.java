/*
 * Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime AAR): the marker type
 * that the generated bindings and mappers pass along. This app declares no binding adapters, so it
 * has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
