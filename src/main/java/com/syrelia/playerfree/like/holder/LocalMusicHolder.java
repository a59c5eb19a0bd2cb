/*
 * Binds one selectable song row: the title, the artist and a radio button that mirrors the
 * entity's isSelected flag, with the image hidden. A Music is first attached to the shared DAO
 * session and its artist name arrives through an observable, while any other MusicEntity supplies
 * the artist name directly.
 */
package com.syrelia.playerfree.like.holder;

import android.view.View;

import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.databinding.ItemSelectedMusicBinding;
import com.syrelia.playerfree.observer.SimpleObserver;

public class LocalMusicHolder extends BaseViewHolder2<MusicEntity, ItemSelectedMusicBinding> {
    public LocalMusicHolder(ItemSelectedMusicBinding binding) {
        super(binding);
    }

    @Override
    public void bind(final MusicEntity item) {
        super.bind(item);

        // Attaching the session before the artist lookup lets the Music resolve its artist through
        // getArtistNameRx.
        if (item instanceof Music) {
            ((Music) item).__setDaoSession(DaoManager.getInstance().getDaoSession(false));
        }

        binding.musicImage.setVisibility(View.GONE);
        binding.musicNameText.setText(item.getTitle());

        if (item instanceof Music) {
            ((Music) item).getArtistNameRx()
                          .subscribe(new SimpleObserver<String>() {
                              @Override public void onNext(String artistName) {
                                  super.onNext(artistName);

                                  // The holder can be rebound to another item before the name
                                  // arrives, so the text is set only while item is still the one
                                  // this callback was created for.
                                  if (LocalMusicHolder.this.item == item) binding.authorText.setText(artistName);
                              }
                          });
        } else {
            binding.authorText.setText(item.getArtistName());
        }
        binding.selectedMusicRadioButton.setChecked(item.isSelected());
    }
}
