/*
 * Shows a RecommendItem's title and icon in a row, and plays a short horizontal shake on the icon
 * of the row at layout position 0.
 */
package com.syrelia.playerfree.equalizer.holder;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.HolderRecommendBinding;
import com.syrelia.playerfree.dialog.RecommendItem;
import com.syrelia.playerfree.util.DisplayUtils;

public class EqualizerViewHolder extends BaseViewHolder2<RecommendItem, HolderRecommendBinding> {

    public EqualizerViewHolder(HolderRecommendBinding binding) {
        super(binding);
    }

    @Override
    public void bind(RecommendItem item) {
        super.bind(item);
        binding.title.setText(item.titleRes);
        binding.icon.setImageResource(item.iconRes);
        // Only the first row shakes, and it shakes again each time that row is rebound. A repeat
        // count of 3 plays the animation four times, each lasting 500 ms, for 2 seconds in all.
        if (getLayoutPosition() == 0) {
            ObjectAnimator animator = createShakeAnimator(binding.icon);
            animator.setRepeatCount(3);
            animator.start();
        }
    }

    /**
     * The keyframes alternate between minus and plus the shake distance at fractions 0.1 to 0.9,
     * spaced 0.16 apart, and start and end at 0 so the icon comes back to rest. The distance is 2
     * dp in pixels, which is 4 px on a 2x-density screen.
     */
    private ObjectAnimator createShakeAnimator(View view) {
        // create x shake
        final int mShakeDelta = DisplayUtils.dpToPx(2.0F);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.1f, -mShakeDelta),
                Keyframe.ofFloat(0.26f, mShakeDelta),
                Keyframe.ofFloat(0.42f, -mShakeDelta),
                Keyframe.ofFloat(0.58f, mShakeDelta),
                Keyframe.ofFloat(0.74f, -mShakeDelta),
                Keyframe.ofFloat(0.9f, mShakeDelta),
                Keyframe.ofFloat(1, 0));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationX);
        objectAnimator.setDuration(1000 / 2);
        return objectAnimator;
    }
}
