package com.rendario.superover.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items a WheelView shows: how many there are, and the view for one of them.
 */
public abstract class AbstractWheelAdapter {

	/**
	 * This must be above zero for a cyclic wheel, since WheelView takes the index modulo this
	 * count.
	 */
	public abstract int getItemsCount();

	/**
	 * The view for the item at index; cachedView, when not null, is an earlier item view to reuse.
	 */
	public abstract View getItem(int index, View cachedView, ViewGroup parent);
}
