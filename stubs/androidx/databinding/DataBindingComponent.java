// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served):
// the app defines no binding adapters, so the component is only passed along (always null).
package androidx.databinding;

public interface DataBindingComponent {
}
