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
    /**
     * Nothing is ever put into this lookup, so every id maps to 0. Both getDataBinder overloads
     * therefore return null before the tag check.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

    static {
        SparseIntArray lookup = new SparseIntArray(0);
        INTERNAL_LAYOUT_ID_LOOKUP = lookup;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // Layouts this module does not bind itself are resolved through these mappers.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new stark.common.basic.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final String convertBrIdToString(int i) {
        return (String) BindingBrIds.names.get(i);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int layoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (layoutId <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String str) {
        // A null or unregistered tag yields 0.
        if (str != null) {
            Integer num = BindingLayoutIds.layoutIds.get(str);
            return num == null ? 0 : num.intValue();
        }
        return 0;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        int layoutId;
        // A null or empty array yields null, and only the first view's tag is checked.
        if (viewArr == null || viewArr.length == 0 || (layoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(i)) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
