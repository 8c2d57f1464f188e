package com.misator.engine.andengine.entities;

import com.misator.engine.MisaTorLogger;
import org.andengine.c.e.a;

/**
 * Detects drags. This class is NOT an entity: to use it, call {@link #onAreaTouched(org.andengine.input.a.a_2, a)}
 * from the touch handling of the touched area.
 * <p>
 * The drag is triggered once the touch has moved further than the trigger threshold.
 */
public class DragDetector
{
	// ---------------------------------------------------
	// CONSTANTS
	// ---------------------------------------------------
	/**
	 * this class name used for logging
	 */
	private static final String	TAG	= DragDetector.class.getSimpleName();

	// ---------------------------------------------------
	// FIELDS
	// ---------------------------------------------------
	/**
	 * the listener for drag events
	 */
	private final DragListener	listener;

	/**
	 * distance to move before a drag is triggered
	 */
	private float				triggerThreshold;
	/**
	 * distance on the other axis below which the touch is consumed without triggering // only if horizontal lock or
	 * vertical lock
	 */
	private float				cancelThreshold;

	/**
	 * true if the drag is enabled / false otherwise
	 */
	private boolean				enabled;

	/**
	 * true if the event has to be transmitted to the parent / false otherwise (default)
	 */
	private boolean				propagateTouches;
	/**
	 * pointer id of the drag
	 */
	private int					pointerId;
	/**
	 * X of the touch down event
	 */
	private float				startX;
	/**
	 * Y of the touch down event
	 */
	private float				startY;
	/**
	 * the horizontal Multi Drag Lock
	 */
	private boolean				horizontalLock;
	/**
	 * the vertical Multi Drag Lock
	 */
	private boolean				verticalLock;
	/**
	 * true if there's an on going drag / false otherwise
	 */
	private boolean				dragging;
	/**
	 * the touched touchArea
	 */
	private a			touchArea;

	// ---------------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------------
	/**
	 * constructor
	 * 
	 * @param pDragListener the {@link DragListener} used to listen the drag events
	 */
	public DragDetector(final DragListener pDragListener)
	{
		pointerId = -1;
		// Defaults, for example a free drag of (12, 16) gives a distance of exactly 20, which is
		// not above 20; (15, 15) gives about 21.2 and triggers.
		triggerThreshold = 20.0f;
		cancelThreshold = 60.0f;
		listener = pDragListener;
		horizontalLock = false;
		// Only lockVertical exists, so horizontalLock always stays false here.
		verticalLock = false;
		touchArea = null;
		enabled = true;
		propagateTouches = false;
	}

	// ---------------------------------------------------
	// LOGIC
	// ---------------------------------------------------
	/**
	 * Prepares a drag operation. Called from {@link #onAreaTouched(org.andengine.input.a.a_2, a)}.
	 * 
	 * @param pPointerId ...
	 * @param pTouchArea ...
	 * @param pTouchAreaLocalX the x relative to the top left corner of the shape
	 * @param pTouchAreaLocalY the y relative to the top left corner of the shape
	 */
	private void prepareDrag(final int pPointerId, final a pTouchArea,
		final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{

		if (MisaTorLogger.isDebugEnabled())
		{
			MisaTorLogger.debugWithTag(DragDetector.TAG, "prepareDrag(pShape"
				+ (pTouchArea == null ? "=null" : ".class=" + pTouchArea.getClass().getName()) + ", "
				+ pTouchAreaLocalX + ", " + pTouchAreaLocalY + ")");
		}

		/* Keep the start point to check the distance traveled before dragging starts. */
		startX = pTouchAreaLocalX;
		startY = pTouchAreaLocalY;

		dragging = false;
		pointerId = pPointerId;
		touchArea = pTouchArea;
	}

	/**
	 * Call this method to abort any current drag operation.
	 */
	public final void reset()
	{
		startX = startY = 0;
		dragging = false;
		pointerId = -1;
		touchArea = null;
	}

	/**
	 * handles a touch event on the given touch area
	 * @param pTouchEvt the touch event
	 * @param pTouchArea the touched area
	 * @return true if the touch has been consumed / false otherwise
	 */
	final public boolean onAreaTouched(final org.andengine.input.a.a_2 pTouchEvt, final a pTouchArea)
	{
		boolean lTouchConsumed = false;
		if (enabled)
		{
			final int pid = pTouchEvt.d();
			final float dx = pTouchEvt.b();
			final float dy = pTouchEvt.c();
			switch (pTouchEvt.e())
			{
				case 0: // down
					prepareDrag(pid, pTouchArea, dx, dy);
					lTouchConsumed = true;
					if (MisaTorLogger.isDebugEnabled())
					{
						MisaTorLogger.debugWithTag(DragDetector.TAG,
							"onAreaTouched(...) ACTION_DOWN: -> prepareDrag");
					}
					break;

				case 1: // up
				case 3: // cancel
					// Ends of other pointers are ignored and not consumed.
					if (pointerId == pid)
					{ // It is currently dragging so the pid must
						// match.
						final float distX = dx - startX;
						final float distY = dy - startY;
						// compute the drag distance (not used)
						final double distance = Math.sqrt((distX * distX) + (distY * distY));

						if (dragging)
						{
							if (MisaTorLogger.isDebugEnabled())
							{
								MisaTorLogger.debugWithTag(DragDetector.TAG, "triggerOnDrop(" + dx + ", " + dy + ")");
							}

							dragging = false;
							// Called before touchArea is cleared, so the listener receives the
							// dragged area.
							listener.onDrop(this, touchArea, dx, dy);
							touchArea = null;
							pointerId = -1;
							// touch has been processed
							if (!propagateTouches)
							{
								lTouchConsumed = true;
							}
						}
						else
						{
							if (MisaTorLogger.isDebugEnabled())
							{
								MisaTorLogger.debugWithTag(DragDetector.TAG, "triggerOnDropWithoutDrag(" + dx + ", "
									+ dy + ")");
							}

							// A tap that never crossed the threshold clears the state without
							// notifying the listener.
							dragging = false;
							touchArea = null;
							pointerId = -1;
							if (!propagateTouches)
							{
								// touch has been processed
								lTouchConsumed = true;
							}
						}
					}
					break;
				case 2: // move
					// A move with no tracked pointer starts tracking, for drags whose down event
					// was not seen here.
					if (this.pointerId == -1)
					{
						prepareDrag(pid, pTouchArea, dx, dy);
						lTouchConsumed = true;
						if (MisaTorLogger.isDebugEnabled())
						{
							MisaTorLogger.debugWithTag(DragDetector.TAG,
								"onAreaTouched(...) ACTION_MOVE: -> prepareDrag");
						}
					}
					else if (this.pointerId == pid)
					{
						// Once a drag has started, later moves skip the threshold checks and go
						// straight to onDrag.
						boolean lTriggerDrag = dragging;
						if (!lTriggerDrag)
						{
							final float distX = dx - startX;
							final float distY = dy - startY;

							if (horizontalLock || verticalLock)
							{
								final float lAbsDistX = Math.abs(distX);
								final float lAbsDistY = Math.abs(distY);
								// With the vertical lock, for example, |dy| above 20 triggers a
								// drag.
								if ((horizontalLock && (lAbsDistX > triggerThreshold))
									|| (verticalLock && (lAbsDistY > triggerThreshold)))
								{
									lTriggerDrag = true;
									if (MisaTorLogger.isDebugEnabled())
									{
										MisaTorLogger.debugWithTag(DragDetector.TAG,
											"onAreaTouched(...) ACTION_MOVE: distance=(" + lAbsDistX + ", " + lAbsDistY
												+ ") -> triggered");
									}
								}
								else if ((horizontalLock && lAbsDistY < cancelThreshold)
									|| (verticalLock && lAbsDistX < cancelThreshold))
								{
									lTouchConsumed = true;
									if (MisaTorLogger.isDebugEnabled())
									{
										MisaTorLogger.debugWithTag(DragDetector.TAG,
											"onAreaTouched(...) ACTION_MOVE: distance=(" + lAbsDistX + ", " + lAbsDistY
												+ ") -> not triggered");
									}
								}
								else
								{
									// For example, with the vertical lock, dx 70 and dy 10 is left
									// unconsumed, so the parent can handle it.
									if (MisaTorLogger.isDebugEnabled())
									{
										MisaTorLogger.debugWithTag(DragDetector.TAG,
											"onAreaTouched(...) ACTION_MOVE: distance=(" + lAbsDistX + ", "
												+ lAbsDistY + ") -> trigger check cancelled");
									}
								}
							}
							else
							{
								final float distance = (float) Math.sqrt((distX * distX) + (distY * distY));
								if (distance > triggerThreshold)
								{
									lTriggerDrag = true;
									if (MisaTorLogger.isDebugEnabled())
									{
										MisaTorLogger.debugWithTag(DragDetector.TAG,
											"onAreaTouched(...) ACTION_MOVE: distance=" + distance + " -> triggered");
									}
								}
							}
						}

						if (lTriggerDrag)
						{
							if (!dragging)
							{
								if (MisaTorLogger.isDebugEnabled())
								{
									MisaTorLogger.debugWithTag(DragDetector.TAG, "triggerOnDragStarted(" + dx + ", "
										+ dy + ")");
								}

								// The position passed is where the threshold was crossed, not the
								// start point.
								listener.onDragStarted(touchArea, dx, dy);
								dragging = true;
							}
							else
							{
								if (MisaTorLogger.isDebugEnabled())
								{
									MisaTorLogger.debugWithTag(DragDetector.TAG, "triggerOnDrag(" + dx + ", " + dy + ")");
								}

								listener.onDrag(touchArea, dx, dy);
								dragging = true;
							}

							// touch has been processed
							lTouchConsumed = true;
						}
					}
					break;
			}
		}

		return lTouchConsumed;
	}

	/**
	 * @param pEnabled true to enable the drag detector / false to disable
	 */
	public final void setEnabled(final boolean pEnabled)
	{
		enabled = pEnabled;
	}

	/**
	 * lock the vertical multi drag
	 */
	public final void lockVertical()
	{
		verticalLock = true;
	}
}
