/*
 * Stops a running animator with end(), which jumps it to its final values; a null or idle animator
 * is left alone.
 */
package com.syrelia.playerfree.util;

import android.animation.Animator;

public class AnimatorUtils {
    public static void cancelAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }
}
