package com.syrelia.playerfree.musicstore.holder;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.d.a.c.d.c.c_2;
import com.d.a.e_2;
import com.d.a.g.g;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.databinding.ItemPlayListBinding;
import com.syrelia.playerfree.musicstore.adapter.PlayListsAdapter;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.DensityUtils;
import com.syrelia.playerfree.util.Prefs;

import java.util.List;

/**
 * Play List Holder
 */
public class PlayListHolder extends BaseViewHolder2<PlayList, ItemPlayListBinding> {

    /**
     * Set only in setAdapter. bind dereferences it, so a PlayListsAdapter must be attached before
     * binding.
     */
    private PlayListsAdapter playListsAdapter;

    public PlayListHolder(ItemPlayListBinding binding) {
        super(binding);
    }

    @Override
    public void bind(final PlayList data) {
        super.bind(data);
        boolean playing = false;
        //获取当前播放歌单ID
        long playListId = Prefs.getCurrentId();
        // Any stored id other than Long.MIN_VALUE marks something as playing. This is narrowed
        // below to this list's id.
        if (playListId != Long.MIN_VALUE) {
            playing = true;
        }
        //判断是否添加歌单
        boolean addNew = data.getType() == -1;
        // Type -1 is the "add new" row: add icon, add label, no count, no more button, and never
        // shown as playing.
        if (addNew) {
            binding.ivCover.setImageResource(R.drawable.icon_add_new_play_list);
        } else {
            String picPath = data.getPicPath();
            // The list's default picture is passed to both g calls for when picPath gives no
            // image.
            e_2.b(context).a(picPath)
                    .a(new c_2().c())
                    .a(
                            new g()
                                    .f()
                                    .b(data.getDefaultPic())
                                    .a(data.getDefaultPic())
                    )
                    .a(binding.ivCover);
        }
        if (addNew) {
            binding.tvName.setText(R.string.play_list_add_new);
            binding.tvCount.setVisibility(View.GONE);
        } else {
            //设置歌单名字
            binding.tvName.setText(data.getDisPlayName(itemView.getContext()));
            //歌单歌曲数目
            binding.tvCount.setVisibility(View.VISIBLE);
            // A null table list counts as 0. The count text is set only when the result is
            // delivered to the observer.
            d.e_2.a(new d.e_2.a_2<Integer>() {
                @Override
                public void call(d.k<? super Integer> subscriber) {
                    List<PlayMusicTable> musicTables = data.getPlayMusicTables();
                    subscriber.a(musicTables == null ? 0 : musicTables.size());
                    subscriber.n_();
                }
            })
                    .b(d.g.a_2.c())
                    .a(d.a.b.a_2.a())
                    .a(new SimpleObserver<Integer>() {
                        @Override
                        public void onNext(Integer integer) {
                            super.onNext(integer);
                            binding.tvCount.setText(context.getString(R.string.play_list_count, integer));
                        }
                    });
        }
        //是否是youtube歌单
        if (data.getPlayListType() == PlayList.PlayListType.YOUTUBE) {
            // setCompoundDrawables uses the drawable's own bounds, so they are fixed here at 14 x
            // 10 dp.
            Drawable drawable = binding.tvName.getContext().getResources().getDrawable(R.drawable.youtube_logo_samll);
            drawable.setBounds(0, 0, DensityUtils.dp2px(14.0F), DensityUtils.dp2px(10.0F));
            binding.tvName.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clears the logo for other list types, since rows are reused.
            binding.tvName.setCompoundDrawables(null, null, null, null);
        }
        if (addNew) {
            binding.ivMore.setOnClickListener(null);
            binding.ivMore.setVisibility(View.GONE);
            playing = false;
        } else {
            binding.ivMore.setVisibility(View.VISIBLE);
            // In SELECT mode the more button is shown but not clickable, with a transparent
            // background.
            if (playListsAdapter.getMode() == PlayListsAdapter.DisplayMode.SELECT) {
                binding.ivMore.setOnClickListener(null);
                binding.ivMore.setClickable(false);
                binding.ivMore.setBackgroundColor(Color.TRANSPARENT);
            } else {
                binding.ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null && adapter.getOnItemClickListener() != null) {
                            adapter.getOnItemClickListener().onItemClick(v, getLayoutPosition());
                        }
                    }
                });
            }
            // Only a list whose id equals the stored current id keeps the playing mark.
            if (playing) {
                //标识当前正在播放歌单
                playing = playListId == data.getPlayListId();
            }
        }
        binding.ivFavorite.setVisibility(data.getPlayListType() == PlayList.PlayListType.FAVORITE ? View.VISIBLE : View.GONE);
        binding.ivPlaying.setImageResource(R.drawable.playing_anim);
        binding.ivPlaying.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) binding.ivPlaying.getDrawable();
        // The animation runs only in select mode, regardless of whether the mark is visible.
        if (playListsAdapter.isSelectMode()) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
        // The image level equals the mode's ordinal, so reordering DisplayMode changes which icon
        // level is drawn.
        binding.ivMore.setImageLevel(playListsAdapter.getMode().ordinal());
    }

    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter other than PlayListsAdapter fails this cast.
        this.playListsAdapter = (PlayListsAdapter) adapter;
    }

}
