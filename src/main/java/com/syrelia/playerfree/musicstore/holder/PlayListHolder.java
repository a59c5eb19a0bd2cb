/*
 * Binds one playlist tile, or a special add-new tile when the playlist's type is -1. For a real
 * playlist it loads the cover with a per-list default and shows the display name, a YouTube marker
 * and a favorites marker. It also shows a menu button whose behavior depends on the adapter's
 * display mode, and counts songs on an io thread. The playing indicator shows when a playing list
 * id is stored and equals this playlist's id. The count subscription is kept per holder and
 * cancelled at the start of each bind, so a count still in flight for an earlier playlist is
 * dropped. setAdapter must come before bind.
 */
package com.syrelia.playerfree.musicstore.holder;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.databinding.ItemPlayListBinding;
import com.syrelia.playerfree.musicstore.adapter.PlayListsAdapter;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Prefs;

import java.util.List;

/**
 * Play List Holder
 */
public class PlayListHolder extends BaseViewHolder2<PlayList, ItemPlayListBinding> {

    /**
     * Typed view of the base adapter, set in setAdapter; bind reads the display mode and select
     * mode from it.
     */
    private PlayListsAdapter playListsAdapter;

    /**
     * Subscription for the current binding's song count; it is null when none is pending.
     */
    private rx.Subscription countSubscription;

    public PlayListHolder(ItemPlayListBinding binding) {
        super(binding);
    }

    @Override
    public void bind(final PlayList data) {
        super.bind(data);
        // Cancels the previous binding's count before anything else is set.
        if (countSubscription != null) {
            countSubscription.unsubscribe();
            countSubscription = null;
        }
        boolean playing = false;
        //获取当前播放歌单ID
        long playListId = Prefs.getPlayingListId();
        // Long.MIN_VALUE marks that no list is playing. Any other value sets playing to true here,
        // and it is narrowed to this playlist further down.
        if (playListId != Long.MIN_VALUE) {
            playing = true;
        }
        //判断是否添加歌单
        boolean addNew = data.getType() == -1;
        // Type -1 marks the add-new tile, which gets a fixed image and label, no count, no menu,
        // and never the playing indicator.
        if (addNew) {
            binding.ivCover.setImageResource(R.drawable.icon_add_new_play_list);
        } else {
            String picPath = data.getPicPath();
            // The list's default picture is passed to both placeholder and error for when picPath gives no
            // image.
            Glide.with(context).load(picPath)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(
                            new RequestOptions()
                                    .centerCrop()
                                    .error(data.getDefaultPic())
                                    .placeholder(data.getDefaultPic())
                    )
                    .into(binding.ivCover);
        }
        if (addNew) {
            binding.tvName.setText(R.string.play_list_add_new);
            binding.tvCount.setVisibility(View.GONE);
        } else {
            //设置歌单名字
            binding.tvName.setText(data.getDisPlayName(itemView.getContext()));
            //歌单歌曲数目
            binding.tvCount.setVisibility(View.VISIBLE);
            // getPlayMusicTables is called on an io thread and the size is delivered on the main
            // thread, with a null list counting as 0. Example: a playlist with 12 table entries
            // shows play_list_count formatted with 12.
            countSubscription = rx.Observable.create(new rx.Observable.OnSubscribe<Integer>() {
                @Override
                public void call(rx.Subscriber<? super Integer> subscriber) {
                    List<PlayMusicTable> musicTables = data.getPlayMusicTables();
                    subscriber.onNext(musicTables == null ? 0 : musicTables.size());
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Integer>() {
                        @Override
                        public void onNext(Integer integer) {
                            super.onNext(integer);
                            binding.tvCount.setText(context.getString(R.string.play_list_count, integer));
                        }
                    });
        }
        //是否是youtube歌单
        if (data.getPlayListType() == PlayList.PlayListType.YOUTUBE) {
            // The logo gets explicit bounds of 14 by 10 dp, because setCompoundDrawables draws
            // with the bounds already set on the drawable. Other lists clear the compound
            // drawables, so a reused row loses the logo.
            Drawable drawable = binding.tvName.getContext().getResources().getDrawable(R.drawable.youtube_logo_samll);
            drawable.setBounds(0, 0, DisplayUtils.dpToPx(14.0F), DisplayUtils.dpToPx(10.0F));
            binding.tvName.setCompoundDrawables(null, null, drawable, null);
        } else {
            binding.tvName.setCompoundDrawables(null, null, null, null);
        }
        if (addNew) {
            binding.ivPlayListMenu.setOnClickListener(null);
            binding.ivPlayListMenu.setVisibility(View.GONE);
            playing = false;
        } else {
            binding.ivPlayListMenu.setVisibility(View.VISIBLE);
            // In SELECT mode the menu button stays visible but gets no listener, is made
            // unclickable and gets a transparent background. In other modes its clicks go to the
            // adapter as child clicks.
            if (playListsAdapter.getMode() == PlayListsAdapter.DisplayMode.SELECT) {
                binding.ivPlayListMenu.setOnClickListener(null);
                binding.ivPlayListMenu.setClickable(false);
                binding.ivPlayListMenu.setBackgroundColor(Color.TRANSPARENT);
            } else {
                binding.ivPlayListMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null && adapter.getOnItemClickListener() != null) {
                            adapter.getOnItemClickListener().onItemChildClick(v, getLayoutPosition());
                        }
                    }
                });
            }
            // Narrows playing to this list, so it stays true only when the stored id equals this
            // playlist's id.
            if (playing) {
                //标识当前正在播放歌单
                playing = playListId == data.getPlayListId();
            }
        }
        binding.ivFavoritesFlag.setVisibility(data.getPlayListType() == PlayList.PlayListType.FAVORITE ? View.VISIBLE : View.GONE);
        // The drawable is set again before the cast, which relies on playing_anim being an
        // AnimationDrawable.
        binding.ivAnim.setImageResource(R.drawable.playing_anim);
        binding.ivAnim.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) binding.ivAnim.getDrawable();
        if (playListsAdapter.isSelectMode()) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
        // The menu icon's image level is the display mode's ordinal, so reordering the DisplayMode
        // constants changes the level each mode produces.
        binding.ivPlayListMenu.setImageLevel(playListsAdapter.getMode().ordinal());
    }

    /**
     * Any adapter passed here must be a PlayListsAdapter, or the cast fails.
     */
    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        this.playListsAdapter = (PlayListsAdapter) adapter;
    }

}
