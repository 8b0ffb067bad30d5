// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime is not served by any
// registry here). The app declares no binding adapters, so the component carries no members.
package androidx.databinding;

public interface DataBindingComponent {
}
