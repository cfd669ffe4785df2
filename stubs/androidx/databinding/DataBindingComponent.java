// Stand-in for the androidx data-binding runtime's DataBindingComponent: the per-call adapter provider handed through to every binding (the app never sets one).
package androidx.databinding;

public interface DataBindingComponent {
}
