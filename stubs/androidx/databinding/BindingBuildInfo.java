// Stand-in for androidx.databinding:databinding-common (the data binding annotations; not served by the registry here).
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks the class the data binding compiler generated for a module. */
@Target(ElementType.TYPE)
public @interface BindingBuildInfo {
}
