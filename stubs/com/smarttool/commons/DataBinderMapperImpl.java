// Stand-in for the Simple-Mobile-Tools commons library's data binding mapper (package com.smarttool.commons); not served by any registry.
package com.smarttool.commons;

/** The library's own layouts are not here, so like the adapters library's mapper it maps nothing. */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
