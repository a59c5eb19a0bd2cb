/*
 * Turns each NamedItem into a styled text tag view for the TagRenderer base class, which receives
 * the item list through the constructor. Position is checked before selection, so the first three
 * tags share one look whether or not they are selected.
 */
package com.syrelia.playerfree.search.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.data.NamedItem;
import com.syrelia.playerfree.databinding.ItemFlowBinding;
import com.syrelia.playerfree.widget.TagRenderer;
import com.syrelia.playerfree.widget.TagViewHolder;

import java.util.List;

public class KeywordTagCreator extends TagRenderer<NamedItem> {
    public KeywordTagCreator(List<NamedItem> tagItems) {
        super(tagItems);
    }

    @Override
    public View createView(TagViewHolder parent, int index, NamedItem namedItem) {
        ItemFlowBinding binding = ItemFlowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        int colorResId = R.color.search_keyword_four;
        int bgResId = R.drawable.search_keyword_four_bg;
        // Indices 0, 1 and 2 take the 'three' color and background with no side icons; index 3 and
        // beyond fall through to the selection check, where unselected tags keep the 'four'
        // defaults.
        if (index <= 2) {
            colorResId = R.color.search_keyword_three;
            bgResId = R.drawable.search_keyword_three_bg;
            binding.tagView.setCompoundDrawables(null, null, null, null);
        } else {
            if (namedItem.isSelected()) {
                colorResId = android.R.color.white;
                bgResId = R.drawable.colorfull_btn_img3;
                // Selected tags from index 3 on get white text, a different background, and the
                // same icon on both the left and right sides.
                Drawable vipIcon = parent.getContext().getApplicationContext().getResources().getDrawable(R.mipmap.dolar);
                binding.tagView.setCompoundDrawablesWithIntrinsicBounds(vipIcon, null, vipIcon, null);
            } else {
                binding.tagView.setCompoundDrawables(null, null, null, null);
            }
        }
        binding.tagView.setText(namedItem.name);
        binding.tagView.setTextColor(ContextCompat.getColor(parent.getContext(), colorResId));
        binding.tagView.setBackgroundResource(bgResId);
        return binding.tagView;
    }
}
