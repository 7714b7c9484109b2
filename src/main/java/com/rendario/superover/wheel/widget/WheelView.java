package com.rendario.superover.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.rendario.superover.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that shows its adapter's current item and turns only through scroll(); it takes no
 * touch, so a user can't turn it.
 */
public class WheelView extends FrameLayout {
	private AbstractWheelAdapter viewAdapter;
	/**
	 * The first item is index 0. setViewAdapter shows it.
	 */
	private int currentItem = 0;
	private boolean isCyclic = false;
	private Interpolator interpolator;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// The adapter must be set before setCurrentItem or scroll, because showing an item asks it
		// for a view.
		showItem();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item, wrapped round when the wheel is cyclic and kept in range
	 * otherwise, and tells the changing listeners when it differs from the old one.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter.getItemsCount();
		// With 10 items, a cyclic wheel turns -1 into 9 and 23 into 3. The second modulo keeps
		// negatives in range. A non-cyclic wheel turns 12 into 9 and -2 into 0.
		index = isCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		// An unchanged index neither redraws nor tells listeners.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			showItem();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Turns the wheel through the given number of items over time milliseconds, item by item, and
	 * ends on the start item plus items.
	 */
	public void scroll(final int items, int time) {
		// start is captured once, so steps count from where the scroll began and not from the
		// moving current item.
		final int start = currentItem;
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
		// The animator counts from 0 to items. A negative items value turns the wheel backwards.
		ValueAnimator animator = ValueAnimator.ofInt(0, items);
		animator.setDuration(time);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private int passed = 0;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int target = (Integer) animation.getAnimatedValue();
				// One update can jump several values when frames are late. Stepping by one shows
				// and reports every item passed.
				while (passed != target) {
					passed += passed < target ? 1 : -1;
					setCurrentItem(start + passed);
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// This also runs after a cancel, so the wheel always lands on start plus items.
				// When the last update already got there, setCurrentItem skips the repeat.
				setCurrentItem(start + items);
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		});
		animator.start();
	}

	private void showItem() {
		// The layout holds one item view, and that view is offered to the adapter for reuse.
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		View item = viewAdapter.getItem(currentItem, old, this);
		// The adapter may set plain layout params on a reused view; this layout needs its own.
		item.setLayoutParams(generateLayoutParams(item.getLayoutParams()));
		// A new view replaces the old one, so there is never more than one child.
		if (item != old) {
			removeAllViews();
			addView(item);
		}
	}
}
