// Stand-in for the caller-ID SDK's data binding mapper (com.calldorado.android); the SDK is not served by any registry.
package com.calldorado.android;

/** The SDK's own layouts are not here, so like the adapters library's mapper it maps nothing. */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
