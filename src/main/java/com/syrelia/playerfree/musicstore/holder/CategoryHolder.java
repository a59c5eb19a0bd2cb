/*
 * Binds one category menu row with title and icon from the item. Clicks anywhere on layoutItem go
 * to the adapter's item click listener, with tv as the view and the row's layout position read at
 * click time.
 */
package com.syrelia.playerfree.musicstore.holder;

import android.view.View;

import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.databinding.HolderMenuBinding;

/**
 * 分类Holder
 */
public class CategoryHolder extends BaseViewHolder2<MenuItem2, HolderMenuBinding> {

    public CategoryHolder(HolderMenuBinding binding) {
        super(binding);
    }

    @Override
    public void bind(MenuItem2 data) {
        super.bind(data);
        binding.tv.setText(data.titleRes);
        binding.ivIcon.setImageResource(data.iconRes);
        binding.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.getOnItemClickListener().onItemClick(binding.tv, getLayoutPosition());
            }
        });
    }

}
