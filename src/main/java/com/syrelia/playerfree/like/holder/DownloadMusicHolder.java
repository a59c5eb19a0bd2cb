/*
 * Shows one song in a download list and keeps its status text and progress bar in step with the
 * downloader. bind fills the title, cover and video icon, hooks the more button to the adapter's
 * listener, then picks a pending, progress, error or completed display from the app's
 * DownloadManager, the downloader's status for the download id and whether the files exist on
 * disk. The DownloadListener callbacks update the same views as events arrive, reusing
 * updateProgressState and showErrorState with fixed statuses.
 */
package com.syrelia.playerfree.like.holder;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.file.downloader.DownloadJob;
import com.file.downloader.util.FileNameUtils;
import com.file.downloader.h_2;
import com.file.downloader.r;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.databinding.HolderLikingBinding;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.like.download.DownloadListener;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.NetworkUtils;

import java.io.File;

public class DownloadMusicHolder extends BaseViewHolder2<Music, HolderLikingBinding> implements DownloadListener {

    public DownloadMusicHolder(HolderLikingBinding binding) {
        super(binding);
    }

    @Override
    public void bind(Music music) {
        super.bind(music);

        binding.title.setText(item.getTitle());
        // The cover fades in, uses the default small cover both while loading and on failure, and
        // has corners rounded by 4 dp converted to pixels.
        Glide.with(context).load(CoverUtils.getCoverImage(item)).transition(new DrawableTransitionOptions().crossFade())
                   .apply(new RequestOptions().placeholder(R.drawable.ic_default_cover_small).error(R.drawable.ic_default_cover_small)
                           .transform(new RoundedCorners(DisplayUtils.dpToPx(4F)))).into(binding.cover);

        binding.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The listener is read at click time, so one set on the adapter after binding is
                // still used; getLayoutPosition gives the row's current position.
                BaseRecyclerAdapter.OnItemClickListener onItemClickListener = adapter.getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.showSongMenu(binding.moreButton, getLayoutPosition());
                }
            }
        });

        boolean isDownloadedVideo = music.getMusicType() == Music.MusicType.VIDEO;
        binding.videoIcon.setVisibility(isDownloadedVideo ? View.VISIBLE : View.GONE);

        // A video row with download id 0 and no URL is reloaded with refresh; an exception there
        // is printed and binding carries on with the current fields.
        if (isDownloadedVideo && item.getDownloadId() == 0 && TextUtils.isEmpty(
                item.getYoutubeUrl())) {
            try {
                item.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When h_2.a().b returns a task for this download id and it has an origin, that origin is
        // given this holder's adapter position through a(...).
        com.file.downloader.a_2.b_2 task = h_2.a().b(item.getDownloadId());
        if (task != null) {
            com.file.downloader.a_2 downloadTask = task.getOrigin();
            if (downloadTask != null) {
                downloadTask.a(getAdapterPosition());
            }
        }

        // A video that the app's DownloadManager reports as downloading shows the plain pending
        // text and skips the status lookup.
        if (item.getMusicType() == Music.MusicType.VIDEO && DownloadManager.getInstance().isDownloading(item)) {
            showPendingState();
        } else {
            // Statuses 1, 6 and 2 go straight to the progress display. Any other status is decided
            // by whether the download path, or the second path built from it by FileNameUtils.getTempFilePath, exists on
            // disk.
            byte status = com.file.downloader.DownloadManager.getInstance().getDownloadStatus(item.getDownloadId(), item.getDownloadPath(context));
            switch (status) {
                case DownloadJob.PENDING:
                case DownloadJob.STARTED:
                case DownloadJob.CONNECTED:
                    // The values of r.a().b and r.a().c for the download id are passed as the
                    // bytes so far and the total bytes.
                    updateProgressState(status, r.a().b(item.getDownloadId()), r.a().c(item.getDownloadId()));
                    break;
                default:
                    // The file check comes before isDownloaded, so a row with neither file on disk
                    // goes straight to the error display with an empty bar.
                    if (new File(item.getDownloadPath(context)).exists() || new File(
                            FileNameUtils.getTempFilePath(item.getDownloadPath(context))).exists()) {
                        if (item.isDownloaded(context)) {
                            showCompletedState();
                        } else {
                            if (status == DownloadJob.PROGRESS) {
                                updateProgressState(status, r.a().b(item.getDownloadId()),
                                        r.a().c(item.getDownloadId()));
                            } else {
                                showErrorState(status, r.a().b(item.getDownloadId()), r.a().c(item.getDownloadId()));
                            }

                        }
                    } else {
                        showErrorState(status, 0, 0);
                    }
                    break;
            }
        }
    }

    /**
     * The bar shows soFarBytes as a percentage of totalBytes: 512 of 2048 bytes gives (int)(0.25 *
     * 100) = 25. The status text is set to the pending string for every status. Only status
     * PROGRESS shows the progress layout; any other status hides it and shows the status text
     * instead.
     */
    public void updateProgressState(int status, long soFarBytes, long totalBytes) {
        binding.progressBar.setMax(100);
        binding.progressBar.setProgress((int) (soFarBytes / (float) totalBytes * 100));
        switch (status) {
            case DownloadJob.PENDING:
                binding.statusText.setText(R.string.download_status_pending);
                break;
            default:
                binding.statusText.setText(R.string.download_status_pending);
        }

        binding.statusText
                .setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
        binding.sizeText.setText(String.valueOf(
                Formatter.formatFileSize(context, soFarBytes) + "/" + Formatter.formatFileSize(context, totalBytes)));

        boolean isWaiting = status == DownloadJob.PROGRESS;
        binding.progressLayout.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
        binding.statusText.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
    }

    public void showPendingState() {
        binding.statusText.setText(R.string.download_status_pending);
        binding.statusText
                .setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
        binding.progressLayout.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
    }

    /**
     * A partial bar is drawn only when both byte counts are positive; otherwise max 1 with
     * progress 0 gives an empty bar without dividing. The progress layout is always hidden here,
     * so the status text is what the user sees.
     */
    public void showErrorState(int status, long soFarBytes, long totalBytes) {
        if (soFarBytes > 0 && totalBytes > 0) {
            binding.progressBar.setMax(100);
            binding.progressBar.setProgress((int) (soFarBytes / (float) totalBytes * 100));
        } else {
            binding.progressBar.setMax(1);
            binding.progressBar.setProgress(0);
        }

        switch (status) {
            case DownloadJob.ERROR:
                // With Wi-Fi-only downloads on and a network type of 4, the Wi-Fi-only tip
                // replaces the generic error text.
                if (AppSettings.isWifiDownloadOnly() && NetworkUtils.getNetworkType(context) == 4) {
                    binding.statusText.setText(R.string.download_only_wifi_off_tips);
                } else {
                    binding.statusText.setText(R.string.download_status_error);
                }

                binding.statusText.setTextColor(ContextCompat
                        .getColor(context, R.color.download_error_text_color));
                break;
            default:
                // Other statuses read as paused unless Wi-Fi-only is on and FileNameUtils.isNotOnWifi() holds; then they
                // show the error text and colour.
                if (AppSettings.isWifiDownloadOnly() && FileNameUtils.isNotOnWifi()) {
                    binding.statusText.setText(R.string.download_status_error);
                    binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.download_error_text_color));
                } else {
                    binding.statusText.setText(R.string.download_status_paused);
                    binding.statusText
                            .setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
                }
                break;
        }

        binding.progressLayout.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Max 1 with progress 1 draws a full bar.
     */
    public void showCompletedState() {
        binding.progressBar.setMax(1);
        binding.progressBar.setProgress(1);
        binding.statusText.setText(R.string.download_status_completed);
        binding.statusText
                .setTextColor(ContextCompat.getColor(context, R.color.download_normal_text_color));
        binding.progressLayout.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(com.file.downloader.DownloadEntry task) {
        binding.statusText.setText(R.string.download_status_pending);
    }

    @Override
    public void onWaiting(com.file.downloader.DownloadEntry task, int taskSmallId, int position) {
        // This is the only callback that passes PROGRESS, so it is the only one that shows the
        // progress layout; taskSmallId and position are passed as the so-far and total byte
        // counts.
        updateProgressState(DownloadJob.PROGRESS, taskSmallId, position);
    }

    @Override
    public void onRetry(com.file.downloader.DownloadEntry task, int taskSmallId, int position) {
        // showErrorState with PAUSED may set the error text when Wi-Fi-only is on and
        // FileNameUtils.isNotOnWifi() holds; the next line sets the paused text in every case.
        showErrorState(DownloadJob.PAUSED, taskSmallId, position);
        binding.statusText.setText(R.string.download_status_paused);
    }

    @Override
    public void onProgress(com.file.downloader.DownloadEntry task, int taskSmallId, int position) {
        updateProgressState(DownloadJob.PENDING, taskSmallId, position);
        binding.statusText.setText(R.string.download_status_pending);
    }

    @Override
    public void onFinish(com.file.downloader.DownloadEntry task, String filePath, boolean fileDownloaded, int taskSmallId,
                         int position) {
        // CONNECTED is not PROGRESS, so this hides the progress layout and leaves the pending text
        // showing.
        updateProgressState(DownloadJob.CONNECTED, taskSmallId, position);
        binding.statusText.setText(R.string.download_status_pending);
    }

    @Override
    public void onError(com.file.downloader.DownloadEntry task, Throwable e) {
        // task.o() and task.q() are passed as the so-far and total byte counts.
        showErrorState(DownloadJob.ERROR, task.o(), task.q());
    }

    /**
     * A cancellation leaves the row as it is.
     */
    @Override
    public void onCancel(com.file.downloader.DownloadEntry task) {

    }

    /**
     * Returns the Music last passed to bind.
     */
    public Music getMusic() {
        return item;
    }
}
