/*
 * Binds RingModel rows for the ring picker: the name, an optional artist, a checkbox mirroring the
 * model's selected flag and a playing animation. Both the checkbox and the whole row report taps
 * to OnRingClickListener, which owns the selection logic; the adapter only reflects the flags it
 * is given.
 */
package com.syrelia.playerfree.alarm.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.RingActivity;
import com.syrelia.playerfree.alarm.bean.RingModel;

import java.util.List;

public class RingAdapter extends BaseQuickAdapter {


    private OnRingClickListener onRingClickListener;

    public RingAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }


    protected void bindRing(final BaseViewHolder helper, final RingModel ringModel) {

        CheckBox radioButton = helper.getView(R.id.alarm_edit_ring_checkbox);
        helper.setText(R.id.alarm_edit_ring_song_name, ringModel.getName());

        TextView artistNameTv = helper.getView(R.id.alarm_edit_ring_artist_name);
        // The artist line is hidden for rows without an artist, such as the system ringtones built
        // by RingDataSourceImpl.
        if (!TextUtils.isEmpty(ringModel.getArtistName())) {
            artistNameTv.setText(ringModel.getArtistName());
            artistNameTv.setVisibility(View.VISIBLE);
        } else {
            artistNameTv.setVisibility(View.GONE);
        }

        // The listener is removed before setChecked so that rebinding a recycled row doesn't fire
        // a click for the new model.
        radioButton.setOnCheckedChangeListener(null);
        radioButton.setChecked(ringModel.isSelected());
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onRingClickListener != null) {
                    onRingClickListener.onClick(ringModel, helper.getAdapterPosition());
                }
            }
        });

        // 最后一个item隐藏分割线
        helper.getView(R.id.alarm_edit_ring_line).setVisibility(helper.getAdapterPosition() == mData.size() - 1 ? View.GONE : View.VISIBLE);

        helper.getView(R.id.ring_item_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRingClickListener != null) {
                    onRingClickListener.onClick(ringModel, helper.getAdapterPosition());
                }
            }
        });

        // 点击过铃声后才显示播放动画
        if(RingActivity.isStarted){
            // Until a ring has been tapped, the animation view is left as the layout defines it.
            ImageView ringAnim = helper.getView(R.id.alarm_edit_ring_anim);
            ringAnim.setVisibility(ringModel.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // The image's drawable must be an AnimationDrawable. Selected rows animate and all
            // other rows stop.
            AnimationDrawable animationDrawable = (AnimationDrawable) ringAnim.getDrawable();
            if (ringModel.isSelected()) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a RingModel, or this cast throws.
        RingModel ringModel = (RingModel) item;
        bindRing(helper, ringModel);
    }

    public void setOnRingClickListener(OnRingClickListener onRingClickListener) {
        this.onRingClickListener = onRingClickListener;
    }

    public interface OnRingClickListener {
        void onClick(RingModel ringModel, int position);
    }

}
