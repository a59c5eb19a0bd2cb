/*
 * Binds a title row from a ContentItem whose value is a string resource id. Only the history
 * header shows the clear image, and its click is forwarded to the adapter's OnItemClickListener2
 * with the image view and the row position.
 */
package com.syrelia.playerfree.search.holder;

import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.data.ContentItem;
import com.syrelia.playerfree.databinding.ItemTitleBinding;

public class SearchHeaderHolder extends BaseViewHolder2<ContentItem,
        ItemTitleBinding> {

    public SearchHeaderHolder(ItemTitleBinding binding) {
        super(binding);
    }

    @Override
    public void bind(ContentItem item) {
        super.bind(item);
        binding.titleText.setText(item.value);
        // Only the search history header offers the clear button
        binding.clearImage.setVisibility(item.value == R.string.search_keyword_record ? View.VISIBLE : View.GONE);
        // Set again on each bind because holders are reused; the position is read when the click
        // happens.
        binding.clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.getOnItemClickListener2().onChildClick(binding.clearImage, getLayoutPosition());
            }
        });
    }
}
