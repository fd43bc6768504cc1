/* Stand-in for androidx.databinding.DataBindingComponent (AndroidX Data Binding runtime). */
package androidx.databinding;

public interface DataBindingComponent {
}
