// Stand-in for the data binding runtime library (not served): the component that generated
// bindings carry. The project uses no binding adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
