package com.fennevo.live.ui.base.adapter;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * A ViewHolder over a data binding; convert binds one item.
 */
public class BaseQuickHolder<T, B extends ViewDataBinding> extends BaseViewHolder {

    public B mBinding;

    public BaseQuickHolder(B binding) {
        super(binding.getRoot());
        this.mBinding = binding;
    }

    public void convert(T item) {
    }
}
