/*
 * Rotation and count-down effects for image and text views. The rotation methods attach their
 * animation with setAnimation, replacing whatever the view held. Their end listeners then change
 * the image or hide the view.
 */
package com.brilanor.supercleaner.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.widget.FunInterpolator;

public class ViewAnimations {

  public static void animateRotateEnd(final ImageView imageView) {
    // Clears any running animation, such as the endless loop from startLoopRotation, before the
    // ending spin is attached.
    imageView.clearAnimation();

    Animation rotate = AnimationUtils.loadAnimation(imageView.getContext(),
        R.anim.anim_rotate_end);
    rotate.setInterpolator(new DecelerateInterpolator());
    rotate.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The image switches to R.drawable.fun only once the ending spin has finished.
        imageView.setImageResource(R.drawable.fun);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    imageView.setAnimation(rotate);
  }

  public static void startRotation(ImageView imageView, long time) {
    // Turns 1800 degrees per whole second, counterclockwise. Integer division drops the remainder,
    // so 2500 ms gives -2 × 1800, which is -3600 degrees. Anything under 1000 ms does not turn.
    RotateAnimation rotateAnimation = new RotateAnimation(0, -time / 1000L * 1800L,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setDuration(time);
    rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    rotateAnimation.setRepeatCount(0);
    imageView.setAnimation(rotateAnimation);
  }

  public static void animateCountText(final TextView textView, long totalSize, long leaveTime) {
    // Shows the full size at once, so the text is correct before the first animation frame.
    textView.setText(SizeFormatter.formatSize(totalSize));
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(totalSize, 0);
    valueAnimator
        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is a Float. Parsing its string and casting to long truncates it,
            // and the text counts down to 0 through formatSize.
            float currentFloat = Float.parseFloat(animation.getAnimatedValue()
                .toString());
            textView.setText(SizeFormatter.formatSize((long)currentFloat));
          }
        });
    valueAnimator.setDuration(leaveTime);
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.start();
  }

  public static void startLoopRotation(final ImageView imageView) {
    imageView.setImageResource(R.drawable.fun_rotation);
    Animation rotate = AnimationUtils.loadAnimation(imageView.getContext(),
        R.anim.anim_rotate_start);
    rotate.setInterpolator(new FunInterpolator());
    // Spins until another call, such as animateRotateEnd, clears or replaces the animation.
    rotate.setRepeatCount(Animation.INFINITE);
    imageView.setAnimation(rotate);
  }

  public static void animateCleanAndHide(final ImageView imageView,long time) {
    imageView.setImageResource(R.drawable.fun_clean2);
    // Uses the same angle rule as startRotation: 1800 degrees per whole second of time.
    RotateAnimation rotateAnimation = new RotateAnimation(0, -time / 1000L * 1800L,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setDuration(time);
    rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    rotateAnimation.setRepeatCount(0);
    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // GONE also frees the view's layout space once the final spin ends.
        imageView.setVisibility(View.GONE);
      }
    });
    imageView.setAnimation(rotateAnimation);
  }
}
