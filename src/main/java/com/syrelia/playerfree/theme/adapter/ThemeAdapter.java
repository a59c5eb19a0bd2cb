/*
 * Feeds a RecyclerView with one header row followed by one row per theme from the inherited items
 * list. getItemViewType marks row 0 as type 0 and every other row as type 1, createHolder picks
 * the holder for that type, and bindHolder shifts positions by one so row n shows items[n-1].
 * Theme rows load a preview through the ThemeImageLoader singleton and show a flag when their url
 * matches the url stored in Prefs under KEY_CURRENT_THEME. Theme holders write selectedPosition
 * while binding, and the getter reads it back.
 */
package com.syrelia.playerfree.theme.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ThemeHeadHolderBinding;
import com.syrelia.playerfree.databinding.ThemeHolderBinding;
import com.syrelia.playerfree.theme.impl.Theme;
import com.syrelia.playerfree.theme.impl.ThemeImageLoader;
import com.syrelia.playerfree.util.Prefs;

public class ThemeAdapter extends BaseRecyclerAdapter
{
    /**
     * Adapter position of the last bound theme flagged selected. It changes only when such a row
     * is bound, so it reflects the rows bound so far.
     */
    private int selectedPosition;

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType)
    {
        // Stays null for any view type other than 0 or 1, but getItemViewType only returns those
        // two.
        BaseViewHolder2 holder = null;

        // 0 is the header row, 1 a theme row
        switch (viewType)
        {
            case 0:
                holder = new HeaderViewHolder(ThemeHeadHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case 1:
                holder = new ThemeViewHolder(ThemeHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void bindHolder(BaseViewHolder2 holderView, int position)
    {
        super.bindHolder(holderView, position);

        if (holderView instanceof ThemeViewHolder)
        {
            // Offset by one for the header row, so position 3 binds items.get(2).
            holderView.bind(items.get(position - 1));
        }
        else if (holderView instanceof HeaderViewHolder)
        {
            holderView.bind(null);
        }
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the header, so a null list still shows the header alone.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    public class ThemeViewHolder extends BaseViewHolder2<Theme, ThemeHolderBinding>
    {

        public ThemeViewHolder(ThemeHolderBinding binding)
        {
            super(binding);
        }

        @Override
        public void bind(Theme theme)
        {
            super.bind(theme);

            ThemeImageLoader.getInstance().showTheme(binding.previewImgv, theme.getUrl());


            if (theme.isSelected())
            {
                // Writes the enclosing adapter's field, and getAdapterPosition already counts the
                // header row.
                selectedPosition = getAdapterPosition();
            }

            // The stored value is compared both as stored and after resolveSource, so an empty one
            // still matches the default theme's empty url.
            String currentUrl = Prefs.getString(ThemeImageLoader.KEY_CURRENT_THEME, "");
            Object currentTheme = ThemeImageLoader.getInstance().resolveSource(currentUrl);

            // theme.getUrl() is dereferenced here, so every theme bound to this holder needs a
            // non-null url.
            binding.selectFlag.setVisibility(theme.getUrl().equals(currentUrl) || theme.getUrl().equals(currentTheme) ? View.VISIBLE : View.GONE);
        }
    }

    public class HeaderViewHolder extends BaseViewHolder2<Theme, ThemeHeadHolderBinding>
    {
        public HeaderViewHolder(ThemeHeadHolderBinding binding)
        {
            super(binding);
        }

        @Override
        public void bind(Theme item)
        {
            super.bind(item);
            // The header ignores its item and only sets its background colour.
            itemView.setBackgroundResource(R.color.background_color);
        }
    }
}
