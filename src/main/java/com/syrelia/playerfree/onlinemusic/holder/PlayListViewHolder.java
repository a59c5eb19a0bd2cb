/*
 * Binds a playlist card: its title, a cover taken from the playlist's first video, and numbered
 * titles of up to three videos. On each bind it cancels the previous request, resets the cover and
 * the previews, and fetches the playlist's videos through YoutubeConnector on a new thread.
 * Results are delivered on the main thread, where the holder fills the card.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import com.bumptech.glide.Glide;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemSecondMusicBinding;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.net.onlinemodel.PlayListData;
import com.syrelia.playerfree.observer.EmptyObserver;
import com.syrelia.playerfree.onlinemusic.ytmodule.YoutubeConnector;

import java.util.List;

/**
 *
 * Adapter ViewHolder for Playlist Data, Data bind as {@link PlayListData}
 * <p>
 * {@link PlayListData} + {@link ItemSecondMusicBinding}
 */

public class PlayListViewHolder extends BaseViewHolder2<PlayListData, ItemSecondMusicBinding> {
    /**
     * The request of the current bind; kept so the next bind can cancel it.
     */
    private rx.Subscription subscription;

    public PlayListViewHolder(ItemSecondMusicBinding binding) {
        super(binding);
    }

    @Override
    public void bind(PlayListData data) {
        super.bind(data);

        binding.title.setText(data.getTitle());
        // A recycled holder may still have a request running for its previous playlist. Cancelling
        // it keeps that older result from filling the card for the new one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Stops any cover load still running for this view, then shows the placeholder and blank
        // previews until the new result arrives.
        Glide.with(binding.getRoot()).clear(binding.coverImage);
        binding.coverImage.setImageResource(R.mipmap.unloaded_img);
        binding.previewFirst.setText("");
        binding.previewSecond.setText("");
        binding.previewThird.setText("");
        YoutubeConnector connector = new YoutubeConnector(context);
        // Fetches up to 50 videos, though at most three are used.
        subscription = connector.getPlaylistVideos(data.getPlaylistId(), 50L)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(new EmptyObserver<List<YouTubeVideo>>() {
                    @Override
                    public void onNext(List<YouTubeVideo> list) {
                        // The base observer's handler runs first, before the card is filled.
                        super.onNext(list);
                        // A null or empty result leaves the placeholder cover and blank
                        // preview texts.
                        if (list != null && list.size() > 0) {
                            // Only the first three videos are used. The first sets the cover and
                            // the first preview, the next two fill the other previews, and the
                            // loop returns at the fourth. With fewer than three videos, the
                            // remaining previews stay blank.
                            for (int i = 0; i < list.size(); i++) {
                                if (i == 0) {
                                    YouTubeVideo videoData = list.get(i);
                                    Glide.with(binding.getRoot()).load(videoData.getCoverPath())
                                            .apply(new com.bumptech.glide.request.RequestOptions()
                                                    .placeholder(R.mipmap.unloaded_img)
                                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                                            .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(1200)).into(binding.coverImage);
                                    binding.previewFirst.setText((i + 1) + "." + videoData.getTitle());

                                } else if (i == 1) {
                                    YouTubeVideo videoData = list.get(i);
                                    binding.previewSecond.setText((i + 1) + "." + videoData.getTitle());
                                } else if (i == 2) {
                                    YouTubeVideo videoData = list.get(i);
                                    binding.previewThird.setText((i + 1) + "." + videoData.getTitle());
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                });
    }
}
