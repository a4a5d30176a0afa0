/*
 * Builds a DelegateLastClassLoader that searches the given dex path before its parent loader.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

/** Creates a DelegateLastClassLoader. */
public abstract class ClassLoaderFactory {
  public static DelegateLastClassLoader create(String dexJar, ClassLoader parent) {
    return new DelegateLastClassLoader(dexJar, parent);
  }
}
