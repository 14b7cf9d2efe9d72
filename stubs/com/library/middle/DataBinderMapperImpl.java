/*
 * Stand-in for the mapper generated for the app maker's middle library module
 * (com.library.middle.DataBinderMapperImpl): none of its layouts is part of this app, so, like the
 * adapters library's mapper, it maps nothing.
 */
package com.library.middle;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
