/*
 * Turns one pointer's touch events into drag callbacks on a ScrollListener. A down event, or a
 * move while no pointer is tracked, records the pointer and its start point. Moves from that
 * pointer fire onDragStart once travel passes threshold, then onDrag on each later move. An up or
 * cancel for the same pointer fires onDragEnd if a drag was under way, and frees the pointer.
 * Events it does not act on return false.
 */
package com.misator.engine.andengine.entities;

import android.view.MotionEvent;

import com.misator.engine.MisaTorLogger;

import org.andengine.input.a.b.a;

public class ScrollDetector extends a {

	private static final String TAG = ScrollDetector.class.getSimpleName();
    
	private final ScrollListener listener;
	/**
	 * -1 means no pointer is tracked; while one is tracked, other pointers' events are ignored.
	 */
	private int pointerId = -1;
    private boolean scrolling;
	private float downX, downY;
	private float threshold;
	private boolean verticalLocked;
	private boolean horizontalLocked;
	
	
	public ScrollDetector(float _threshold, ScrollListener _listener) {
		threshold = _threshold;
		listener = _listener;
		horizontalLocked = false;
		verticalLocked = false;
	}
	
	@Override
	public final boolean a(org.andengine.input.a.a_2 event) {
		boolean consumed = true;
        int pointerId = event.d();
		float x = event.b();
		float y = event.c();

		switch (event.e()) {
		case MotionEvent.ACTION_MOVE:
			if (this.pointerId == -1) {
				startTouch(pointerId, x, y);
			} else if (this.pointerId == pointerId) {
				float moveX = x - downX;
				float moveY = y - downY;
				// Example with threshold 30 and no lock: a move of (20, 35) from the start point
				// starts a drag because 35 exceeds 30, even though the X travel is small.
				boolean drag = scrolling;
				if (!drag) {
					// With neither axis locked, travel past threshold on either axis starts a drag.
					// When an axis is locked, only travel along that axis starts one, through the
					// branch below.
					float absMoveX = Math.abs(moveX);
					float absMoveY = Math.abs(moveY);
					/**
					 * Filter on lowest move based on lock or not
					 */
					if (!horizontalLocked && !verticalLocked && (absMoveX > threshold || absMoveY > threshold)) {
						/** Allow move if not locked or > threshold among non-locked axis */
						drag = true;
					} else if (horizontalLocked && absMoveX > this.threshold || this.verticalLocked && absMoveY > this.threshold) {
						drag = true;
					}
					if (MisaTorLogger.isDebugEnabled()) {
						MisaTorLogger.debugWithTag(
								TAG,
								"onAreaTouched(...) ACTION_MOVE: distance=(" + absMoveX + ", " + absMoveY + ") -> " + (drag ? "" : "not ")
										+ "triggered");
					}
				}
				if (drag) {
					if (!scrolling) {
						// Start scrolling
						downX = x;
						downY = y;
						// onDragStart receives the full travel from the original start point.
						listener.onDragStart(moveX);
						scrolling = true;
					} else {
						if (MisaTorLogger.isDebugEnabled()) {
							MisaTorLogger.debugWithTag(TAG,
									"onAreaTouched(...) ACTION_MOVE: distance=(" + moveX + ", " + moveY + ") -> scroll");
						}
						// Moving the start point to this event makes each onDrag distance an
						// increment since the previous drag event, not a running total.
						downX = x;
						downY = y;
						listener.onDrag(moveX);
						scrolling = true;
					}
				} else {
					/** Not moved enough to drag */
					consumed = false;
				}
			} else {
				/** Ignore move for unknown pointer */
				consumed = false;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			startTouch(pointerId, x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (this.pointerId == pointerId) {
				// Measured from the last reported position, so onDragEnd receives only the final
				// stretch.
				float finalMoveX = x - downX;
                if (scrolling) {
                    scrolling = false;
                    listener.onDragEnd(finalMoveX);
                } else {
                	consumed = false;
                }
				this.pointerId = -1;
			} else {
				consumed = false;
			}
			break;
		default:
			/** Ignore unknown events */
			consumed = false;
			break;
		}
		return consumed;
	}
	
	/**
	 * The first argument is stored as the tracked pointer id. Any drag state is dropped without
	 * calling onDragEnd.
	 */
	private void startTouch(int action, float x, float y) {
		this.downX = x;
		this.downY = y;
        scrolling = false;
        this.pointerId = action;
	}
	
	// ========================================================================
	// Getters / Setters
	// ========================================================================
	
	public final void lockHorizontal() {
		// After this call only horizontal travel past threshold starts a drag.
		horizontalLocked = true;
	}
}
