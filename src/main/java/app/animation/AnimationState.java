/*
 * Timing and progress shared by one AnimationAdapter's getView calls: fixed values of 150 for the
 * initial delay, 100 per position of stagger and 300 for duration, plus start time, the first and
 * last animated positions and the running sets keyed by view hash code.
 */
package app.animation;

import android.util.SparseArray;

import app.signin.ApiCallbackAdapter;

public final class AnimationState {
	public final ApiCallbackAdapter listViewHolder;

	public final int initialDelay = 150;

	public final int staggerDelay = 100;

	public final int animationDuration = 300;

	public final boolean shouldAnimate = true;

	public int lastAnimatedPosition;

	/**
	 * Keyed by View.hashCode(); entries are removed when their view is recycled.
	 */
	public final SparseArray<P4.a_2> animators = new SparseArray<>();

	public long startTime = -1;

	public int firstAnimatedPosition = -1;

	public AnimationState(ApiCallbackAdapter listViewHolder) {
		this.listViewHolder = listViewHolder;
		this.lastAnimatedPosition = -1;
	}
}
