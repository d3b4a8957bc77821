/*
 * Shows an image that spins as a loading indicator until it is stopped.
 */
package com.ellebex.net.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class CustomProgressBar extends ImageView
{
	public CustomProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void startLoadingAnimation()
	{
		// Spins from 0 to 360 degrees around the view's centre (0.5 of its width and height), one
		// turn per second, repeating without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		startAnimation(rotateAnimation);
	}

	public void stopLoadingAnimation()
	{
		// Removes the rotation, leaving the image in its unrotated position.
		clearAnimation();
	}
}
