// Stand-in for androidx.databinding:databinding-runtime (the data binding runtime; not served by the registry here).
package androidx.databinding;

/** Base of the data bindings; no layout of this app has one, so no member is called. */
public abstract class ViewDataBinding {
}
