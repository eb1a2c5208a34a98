/*
 * Wraps another BaseAdapter, forwards its data, view-type, observer and section calls to it, and
 * adds entrance animations in getView. onResult must run first: it stores the list holder and
 * creates the AnimationState that tracks start time, the first and last animated positions, and
 * the running sets keyed by view hash code. When animationsEnabled is set, each getView stops the
 * set still tied to a recycled view and asks the delegate for the view. For a position past the
 * last animated one it then combines the delegate's animators, this subclass's getAnimators() and
 * an animator on the view's "alpha" property with values 0 and 1, and starts them with a staggered
 * delay.
 */
package app.animation;

import P4.c_2;
import P4.g;
import P4.i_2;

import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SectionIndexer;

import app.callback.ResultCallback;
import app.signin.ApiCallbackAdapter;

public abstract class AnimationAdapter extends BaseAdapter implements SectionIndexer, ResultCallback {
	public final BaseAdapter delegate;
	/**
	 * Starts false, so getView only forwards to the delegate until this is set to true.
	 */
	public boolean animationsEnabled;
	public AnimationState animationState;
	/**
	 * Position that first got an animation while firstAnimationPending held, and -1 until then.
	 */
	public int lastAnimatedPosition;
	/**
	 * Stays true only while every animated getView call is for that same first position.
	 */
	public boolean firstAnimationPending;
	/**
	 * Set only by onResult. getView with animations on throws while this is null, and its delegate
	 * must be an AbsListView.
	 */
	public ApiCallbackAdapter listViewHolder;
	public AnimationAdapter(BaseAdapter delegate) {
		this.delegate = delegate;
		this.firstAnimationPending = true;
		this.lastAnimatedPosition = -1;
	}
	/**
	 * Subclass animators for one view, requested on each animated getView and combined with a
	 * delegate AnimationAdapter's animators and the alpha animator.
	 */
	public abstract P4.a_2[] getAnimators();
	@Override
	public boolean areAllItemsEnabled() {
		return delegate.areAllItemsEnabled();
	}

	@Override
	public void onResult(ApiCallbackAdapter listViewHolder) {
		this.listViewHolder = listViewHolder;
		// A delegate that is also a ResultCallback gets the holder too, so nested adapters are set
		// up by one call.
		if (delegate instanceof ResultCallback) {
			((ResultCallback) delegate).onResult(listViewHolder);
		}
		// A new state resets start time and positions and drops the map of running sets held by
		// the previous one.
		animationState = new AnimationState(listViewHolder);
	}
	@Override
	public int getCount() {
		return delegate.getCount();
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return delegate.getDropDownView(position, convertView, parent);
	}
	@Override
	public Object getItem(int position) {
		return delegate.getItem(position);
	}
	@Override
	public long getItemId(int position) {
		return delegate.getItemId(position);
	}
	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}
	@Override
	public int getPositionForSection(int section) {
		// These return 0, and getSections returns an empty array, when the delegate does not index
		// sections.
		return delegate instanceof SectionIndexer ? ((SectionIndexer) delegate)
			.getPositionForSection(section) : 0;
	}
	@Override
	public int getSectionForPosition(int position) {
		return delegate instanceof SectionIndexer ? ((SectionIndexer) delegate)
			.getSectionForPosition(position) : 0;
	}
	@Override
	public Object[] getSections() {
		return delegate instanceof SectionIndexer ? ((SectionIndexer) delegate).getSections()
			: new Object[0];
	}
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		if (animationsEnabled) {
			if (this.listViewHolder == null) {
				throw new IllegalStateException("Call setAbsListView() on this AnimationAdapter first!");
			}
			// The set started for this view was stored under its hash code, so it is looked up,
			// c() is called on it and the entry is removed. Each view therefore has at most one
			// tracked set.
			if (convertView != null) {
				// cancel the animation still running on the recycled view
				int hashCode = convertView.hashCode();
				SparseArray<P4.a_2> runningAnimators = animationState.animators;
				P4.a_2 runningAnimator = runningAnimators.get(hashCode);
				if (runningAnimator != null) {
					runningAnimator.c();
					runningAnimators.remove(hashCode);
				}
			}
		}
		View view = delegate.getView(position, convertView, parent);

		if (animationsEnabled) {
			// Example: the first call, for position 0, keeps this true and records 0. Further
			// calls for 0 keep it true, and the first call for position 1 turns it false for good.
			firstAnimationPending = firstAnimationPending
				&& (lastAnimatedPosition == -1 || lastAnimatedPosition == position);

			if (firstAnimationPending) {
				lastAnimatedPosition = position;
				// Resetting the shared last position to -1 lets a repeated call for the first
				// position pass the position > lastAnimatedPosition check again.
				animationState.lastAnimatedPosition = -1;
			}
			// Order is delegate animators, then own animators, then the alpha animator in the
			// extra last slot. With no other animators the array has one entry, at index 0.
			P4.a_2[] delegateAnimators = delegate instanceof AnimationAdapter ? ((AnimationAdapter) delegate)
				.getAnimators() : new P4.a_2[0];

			P4.a_2[] animators = getAnimators();

			P4.a_2[] animatorsFull = new P4.a_2[animators.length + delegateAnimators.length
				+ 1];
			int i = 0;
			for (int k = 0; k < delegateAnimators.length; k++) {
				animatorsFull[i++] = delegateAnimators[k];
			}
			for (int k = 0; k < animators.length; k++) {
				animatorsFull[i++] = animators[k];
			}
			int last = animatorsFull.length - 1;

			float[] values = new float[] { 0f, 1f };
			g alphaAnimator = new g(0);
			alphaAnimator.E = view;
			// rename the existing value holder to the "alpha" property
			i_2[] holders = alphaAnimator.u;
			if (holders != null) {
				i_2 holder = holders[0];
				String oldPropertyName = holder.a;
				holder.a = "alpha";
				alphaAnimator.v.remove(oldPropertyName);
				alphaAnimator.v.put("alpha", holder);
			}
			alphaAnimator.F = "alpha";
			alphaAnimator.p = false;
			alphaAnimator.m(values);

			animatorsFull[last] = alphaAnimator;
			// Only positions beyond the last animated one animate, so views shown again when
			// scrolling back bind without animation.
			if (animationState.shouldAnimate && position > animationState.lastAnimatedPosition) {
				if (animationState.firstAnimatedPosition == -1) {
					animationState.firstAnimatedPosition = position;
				}

				// startTime anchors the stagger schedule and is set once per AnimationState.
				if (animationState.startTime == -1) {
					animationState.startTime = SystemClock.uptimeMillis();
				}

				// Without R4.a_2.w the view's alpha is set to 0 directly. Otherwise d on the
				// view's R4.a_2 proxy is zeroed and the view is invalidated.
				if (R4.a_2.w) {
					R4.a_2 proxy = R4.a_2.e(view);
					if (proxy.d != 0f) {
						proxy.d = 0f;
						View proxiedView = proxy.a.get();
						if (proxiedView != null) {
							proxiedView.invalidate();
						}
					}
				} else {
					view.setAlpha(0);
				}

				c_2 set = new c_2();
				// play all animators together with the first one
				set.f = true;
				P4.a_2 first = animatorsFull[0];
				c_2.c_3 builder;
				if (first != null) {
					set.f = true;
					builder = set.new c_3(first);
				} else {
					builder = null;
				}
				// Each later animator gets one node in set.c and set.d, reused if one already
				// exists, plus a c_2.d_2 built from the first animator's builder entry.
				for (int k = 1; k < animatorsFull.length; k++) {
					P4.a_2 other = animatorsFull[k];
					c_2.f_2 node = set.c.get(other);
					if (node == null) {
						node = new c_2.f_2(other);
						set.c.put(other, node);
						set.d.add(node);
					}
					node.a(new c_2.d_2(builder.a));
				}

				// This cast holds only if the holder passed to onResult wraps an AbsListView.
				AbsListView listView = (AbsListView) animationState.listViewHolder.delegate;
				int extra = animationState.staggerDelay;
				// When more positions have animated since firstAnimatedPosition than fit on
				// screen, the delay is one staggerDelay of 100. In a GridView it also gets 100 per
				// position % columns, so position 7 with 3 columns gives 200.
				if ((listView.getLastVisiblePosition() - listView
					.getFirstVisiblePosition()) + 1 < position - 1
					- animationState.firstAnimatedPosition) {
					if (listView instanceof GridView) {
						int columns = ((GridView) listView).getNumColumns();
						int row = position % columns;
						extra = animationState.staggerDelay + row * animationState.staggerDelay;
					}
				} else {
					// Otherwise the schedule is startTime plus 150 plus 100 per position after the
					// first, minus the time already elapsed, floored at 0. Position 3 with first
					// 0, 50 ms after start, gives 150 + 300 - 50 = 400.
					extra = (int) (-SystemClock.uptimeMillis() + animationState.startTime
							+ animationState.initialDelay + (position - animationState.firstAnimatedPosition)
							* animationState.staggerDelay);
					extra = Math.max(0, extra);
				}
				set.p = extra;
				set.h(animationState.animationDuration);
				set.f();
				// Stored so that a later getView recycling this view can find and stop the set.
				animationState.animators.put(view.hashCode(), set);
				animationState.lastAnimatedPosition = position;
			}
		}
		return view;
	}
	@Override
	public int getViewTypeCount() {
		return delegate.getViewTypeCount();
	}
	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}
	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}
	@Override
	public boolean isEnabled(int position) {
		return delegate.isEnabled(position);
	}
	@Override
	public void notifyDataSetChanged() {
		delegate.notifyDataSetChanged();
	}
	@Override
	public void notifyDataSetInvalidated() {
		delegate.notifyDataSetInvalidated();
	}
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		delegate.registerDataSetObserver(observer);
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		delegate.unregisterDataSetObserver(observer);
	}
}
