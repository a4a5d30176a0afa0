// Stand-in for androidx.databinding:databinding-runtime (the data binding runtime; not served by the registry here).
package androidx.databinding;

/** Holds the binding adapters a data binding uses; generated per app, with no members of its own here. */
public interface DataBindingComponent {
}
