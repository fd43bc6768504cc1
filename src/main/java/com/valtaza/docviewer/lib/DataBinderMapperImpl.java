/*
 * Answers data binding lookups for this module. It chains the base adapters and common library
 * mappers as dependencies, and resolves BR ids and layout tags through static tables. Its own
 * layout table is created empty, so getDataBinder returns null while the table has no entries.
 */
package com.valtaza.docviewer.lib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bindinglookup.BindingBrIds;
import bindinglookup.BindingLayoutIds;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

    static {
        // Created with no entries, so get returns 0 for any layout id, which the binder methods
        // treat as unmapped.
        INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // Data binding consults these mappers for layouts and ids that this mapper does not
        // resolve.
        List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new stark.common.basic.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final String convertBrIdToString(int id) {
        // Reads the name from the static BindingBrIds table.
        return BindingBrIds.names.get(id);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Returns null for an unmapped layout (id 0 or less) or a tagged view. It throws only for
        // a mapped layout whose view has no tag.
        if (localizedLayoutId <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag != null) {
            Integer num = BindingLayoutIds.layoutIds.get(tag);
            // An unknown tag and a null tag both give 0, meaning no layout.
            return num == null ? 0 : num.intValue();
        }
        return 0;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, so the index is never out of
        // range.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
