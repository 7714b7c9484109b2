package com.rendario.superover.wheel.widget;

/**
 * Told when a scroll of the wheel starts and when it ends.
 */
public interface OnWheelScrollListener {
	/**
	 * Called before scroll() takes its first item step.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Called after the wheel is set on its final item.
	 */
	void onScrollingFinished(WheelView wheel);
}
