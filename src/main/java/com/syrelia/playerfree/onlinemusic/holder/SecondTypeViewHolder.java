package com.syrelia.playerfree.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.d.a.c.b.o;
import com.d.a.e_2;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicCircleItemBinding;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.util.NavigationUtils;

/**
 *
 * Adapter ViewHolder for Second - Level Data, Data bind as {@link OnlineSecondType}
 * <p>
 * {@link OnlineSecondType} + {@link ItemOnlineMusicCircleItemBinding}
 */

public class SecondTypeViewHolder extends BaseViewHolder2<OnlineSecondType, ItemOnlineMusicCircleItemBinding> {
    public SecondTypeViewHolder(ItemOnlineMusicCircleItemBinding binding) {
        super(binding);
    }

    @Override
    public void bind(final OnlineSecondType type) {
        super.bind(type);

        // The listener captures this bind's type, so rebinding replaces it with the new item's.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one playlist opens that list directly at index 0. Any other count, zero
                // included, opens the second-level list. Both paths log the same event.
                if (type.getPlayListData().size() == 1) {
                    NavigationUtils.openYouTubeList(binding.f().getContext(), type, 0);
                    AnalyticsTracker.getInstance().logEvent(context, "在线音乐(YouTube)", "点击入口", type.getTitle());
                } else {
                    NavigationUtils.openOnlineSecondList(binding.f().getContext(), type);
                    AnalyticsTracker.getInstance().logEvent(context, "在线音乐(YouTube)", "点击入口", type.getTitle());
                }
            }
        });

        // imageBack stays visible behind the cover until a load succeeds. Only the success
        // callback hides it, so on failure it remains.
        binding.imageBack.setVisibility(View.VISIBLE);
        e_2.b(binding.f().getContext())
                .a(type.getImg())
                .a(com.d.a.g.g.a(com.d.a.c.b.h.c)
                        .b(com.d.a.c.b_2.PREFER_RGB_565)
                        .f()
                        .a(new com.d.a.c.d.a.i()))
                .a(new com.d.a.c.d.c.c_2().c())
                .a(new com.d.a.g.f<Drawable>() {
                    @Override
                    public boolean a(o e, Object model,
                                     com.d.a.g.a.h<Drawable> target, boolean isFirstResource) {
                        // Both callbacks return false, and only the success callback touches the
                        // view.
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, com.d.a.g.a.h<Drawable> target,
                                     com.d.a.c.a_2 dataSource, boolean isFirstResource) {
                        binding.imageBack.setVisibility(View.GONE);
                        return false;
                    }
                })
                .a(binding.musicImg);
        binding.musicNameTv.setText(type.getTitle());
    }
}
