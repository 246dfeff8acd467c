/*
 * Uses a three-part piecewise sine curve in place of the cycle curve. The cycles value is only
 * passed to the superclass, and getInterpolation ignores it.
 */
package com.dalvodor.lockscreen.ui;

import android.view.animation.CycleInterpolator;

/**
 * shake动画跟系统的CycleInterpolator不同
 *
 */
class ShakeInterpolator extends CycleInterpolator {

	public ShakeInterpolator(float cycles) {
		super(cycles);
	}

	@Override
	public float getInterpolation(float input) {
		// At 0.125 the first arc is back to 0, since sin(16π·0.125) = sin(2π) = 0.
		if(input <= 0.125) {
			return (float)Math.sin(Math.PI*16*input);
		} else if(input <= 0.375) {
			return -(float)(0.5 * Math.sin(Math.PI*8*input));
		} else {
			return (float)(Math.sin(10.053096491487338*(input-0.375))*0.125);
		}
	}

}
