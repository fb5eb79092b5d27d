// Stand-in for the shrunk name of androidx.databinding.DataBindingComponent used by the
// bindings written in the shrunk API style.
package androidx.databinding;

public interface b_2 extends DataBindingComponent {
}
