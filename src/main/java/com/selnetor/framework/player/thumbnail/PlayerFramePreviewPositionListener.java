/*
 * Each animation frame, places the owning preview at the stored x position startX.
 */
package com.selnetor.framework.player.thumbnail;

import android.animation.ValueAnimator;

class PlayerFramePreviewPositionListener implements ValueAnimator.AnimatorUpdateListener {
 float startX;
 PlayerFramePreview owner;

 @Override
 public void onAnimationUpdate(ValueAnimator animation) 
 {
  // owner must be set before the animation starts, or this throws NullPointerException.
  owner.setX(startX);
 }

}
