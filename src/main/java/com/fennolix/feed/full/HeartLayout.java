/*
 * Inflates the full video item layout into itself and draws floating heart animations on top of it
 * at given points. showHeart adds a heart ImageView centered on the point, records it in the
 * public hearts list and plays an animation set. When that ends, the heart is hidden and removed
 * from both the layout and the list 500 ms later. A tap counter throttles fast bursts by showing a
 * warning toast instead of a heart.
 */
package com.fennolix.feed.full;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fennolix.feed.FeedResources;
import com.fennolix.feed.widget.HeartInterpolator;
import com.fennolix.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartLayout extends RelativeLayout{

    /**
     * tapCount counts hearts shown since the last warning. lastTapTime is when the latest heart
     * was shown.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;
    public List<ImageView> hearts = new ArrayList<>();

    public HeartLayout(Context context) {
        this(context,null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, FeedResources.LayoutRes.vp_item_full,this);
    }

    public void showHeart(float x, float y) throws Exception{
        // too many taps in a short time: show a warning instead of a heart
        if( tapCount > 21 && (System.currentTimeMillis() - lastTapTime) <= 9000) {
            Toast.makeText(getContext(),"Your fingers are too tired. Please take a rest and protect it.", Toast.LENGTH_SHORT).show();
            // With taps less than 9 s apart, calls 1 to 22 show hearts and the 23rd sees tapCount
            // 22 and shows the toast instead; the count then restarts at 0. A pause longer than 9
            // s lets hearts continue but does not reset the count.
            tapCount = 0;
            return;
        }
        lastTapTime = System.currentTimeMillis();
        tapCount ++;
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(FeedResources.DrawableRes.vp_full_big_heart);
        heart.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams lp = new LayoutParams(DensityUtils.dp2px(getContext(),100),DensityUtils.dp2px(getContext(),80));
        // The margins center the 100x80 dp heart on (x, y): left is x minus 50 dp and top is y
        // minus 40 dp.
        lp.setMargins((int)x - DensityUtils.dp2px(getContext(),100) / 2,(int) y - DensityUtils.dp2px(getContext(),80) / 2,0,0);
        hearts.add(heart);
        addView(heart,lp);
        heart.clearAnimation();
        AnimationSet set = (AnimationSet)AnimationUtils.loadAnimation(getContext(), FeedResources.AnimResources.vp_set_heart_show);
        set.getAnimations().get(0).setInterpolator(new com.fennolix.feed.widget.HeartInterpolator());
        // The loaded set is rebuilt into an AnimationSet created with false, so each child keeps
        // its own interpolator. The first child gets HeartInterpolator and the rest are copied
        // unchanged.
        AnimationSet animationSet = new AnimationSet(false);
        Animation animationtest = set.getAnimations().get(0);
        animationtest.setInterpolator(new com.fennolix.feed.widget.HeartInterpolator());
        animationSet.addAnimation(animationtest);
        for(int i=1;i<set.getAnimations().size();i++){
            animationSet.addAnimation(set.getAnimations().get(i));
        }
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                heart.setVisibility(GONE);
                heart.clearAnimation();
                // The view and its entry in hearts are removed together 500 ms after the animation
                // ends.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                        hearts.remove(heart);
                    }
                },500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        heart.startAnimation(animationSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
