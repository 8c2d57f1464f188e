package com.misator.engine.andengine.entities;

/**
 * Manages the clicks on an {@link org.andengine.c.e.d}.
 * <ul>
 * <li>tracks the pressed state</li>
 * <li>invokes the click event</li>
 * <li>invokes the long press event</li>
 * </ul>
 * 
 */
public class ClickStateHandler
{

	/*-------------------------------------------------------------------------------
	* 
	* 
	* 								CONSTANTS
	* 
	* 
	-------------------------------------------------------------------------------*/
	/**
	 * the class name
	 */
	private static final String	TAG	= ClickStateHandler.class.getSimpleName();


	/*-------------------------------------------------------------------------------
	* 
	*                                 FIELDS
	* 
	-------------------------------------------------------------------------------*/
	/**
	 * the parent shape
	 */
	private org.andengine.c.e.d				shape;
	
	/** if the button has been touch with the finger*/
	boolean							pressed;
	/** true to disable the handling of events */
	private boolean					disabled;
	/** false if the click is disabled (default) / true otherwise */
	private boolean					clickEnabled;
	/** true if the button does perform long click (default false) */
	private boolean					longPressEnabled;
	/**
	 * the listener notified of the state changes: pressed, click, long click
	 */
	private ClickStateListener		stateListener;
	/** true once the long click timer has fired a long click */
	boolean							timerFired;
	/**
	 * the timer for long click detection
	 */
	private org.andengine.b.b.c.b					clickTimer;
	/** false to fire the click on up even if the button is no longer pressed (true by default)*/
	private boolean					clickOnUp;
	/** true to let the touch events pass through while disabled (true by default)*/
	private boolean passThroughDisabled;
	/** true to let the touch event pass through after a click */
	private boolean passThroughClick;
	/** true to let the up / cancel events pass through */
	private boolean						passThroughUp;

	/** the click happen when the user touches the button (false by default)*/             
	private boolean					clickOnDown;


	/*-------------------------------------------------------------------------------
	* 
	*                             CONSTRUCTORS
	* 
	-------------------------------------------------------------------------------*/

	/**
	 * creates a new ClickStateHandler
	 * 
	 * @param pShape the shape receiving the touch events
	 */
	public ClickStateHandler(final org.andengine.c.e.d pShape)
	{
		// The flags below have no setters in this class except disabled, clickEnabled and
		// longPressEnabled, so the rest keep these values.
		shape = pShape;
		pressed = false;
		disabled = false;
		clickEnabled = false;
		longPressEnabled = false;
		stateListener = null;
		timerFired = false;
		clickTimer = null;
		clickOnUp = true;
		passThroughDisabled = true;
		passThroughClick = false;
		passThroughUp = false;
		clickOnDown = false;
		
	}

	/**
	 * creates a new ClickStateHandler
	 * 
	 * @param pShape the shape receiving the touch events
	 * @param pClickStateListener the object that wants to be informed by a click state change
	 */
	public ClickStateHandler(final org.andengine.c.e.d pShape, final ClickStateListener pClickStateListener)
	{
		this(pShape);
		stateListener = pClickStateListener;
	}


	/*-------------------------------------------------------------------------------
	* 
	*                                    TOUCH HANDLING
	* 
	-------------------------------------------------------------------------------*/
	/**
	 * update the entity display and compute if an event has been generated
	 * @param pTouch the current touch action
	 * @return true if the touch is consumed / false otherwise
	 */
	public final boolean handleTouch(final org.andengine.input.a.a_2 pTouch)
	{

		boolean lTouchConsumed = false;
		if (disabled)
		{
			// release the button if it is still pressed
			if (pTouch.e() == 1) // up
			{
				if (pressed)
				{
					setPressed(false);
				}
			}
			// Disabled buttons let touches through by default, because passThroughDisabled starts
			// true.
			if (!passThroughDisabled)
			{
				lTouchConsumed = true;
			}
		}
		else
		{
			/*
			 * Strategy for trapping the button press events: we receive DOWN, MOVE, UP. We trap the DOWN event of the
			 * click. If we are still on the button at the UP event -> click; a MOVE event outside of the button
			 * releases it.
			 */
			switch (pTouch.e())
			{
				case 0: // down
					setPressed(true);
					// With clickOnDown false by default, the click normally fires on up instead of
					// here.
					if (clickOnDown && clickEnabled) 
					{
						// fire the click when it goes down
						fireClick();
						if (!passThroughClick)
						{
							lTouchConsumed = true;
						}
					}
					else if (longPressEnabled)
					{
						// prepare the long click event
						timerFired = false;
						if (clickTimer == null)
						{
							// A single timer of 0.75 seconds is created once and reused for later
							// presses.
							clickTimer = new org.andengine.b.b.c.b(0.75f, false, new ClickTimerCallback(this));
						}
						clickTimer.h_();

						shape.a(clickTimer);
						lTouchConsumed = true;
					}
					else
					{
						// no click event delivered, don't pass the event to
						// the next handler
						lTouchConsumed = true;
					}
					break;
				case 1: // up
					lTouchConsumed = true;
					
					// Read as (!clickOnDown && pressed) || !clickOnUp; with the defaults, only a
					// button still pressed at up goes on to click.
					if (!clickOnDown && pressed || !clickOnUp)
					{
						lTouchConsumed = true;
						// After the timer has fired a long click, the up does not also fire a
						// click.
						if (!timerFired)
						{
							// remove the long click timer if it is still pending
							cancelTimer();
							if ((pressed || !clickOnUp) && clickEnabled)
							{
								// fire the click
								fireClick();
								if (passThroughClick)
								{
									lTouchConsumed = false;
								}
							}
							
						}
						// now, the button is no more pressed
						setPressed(false);
					}
					if (lTouchConsumed)
					{
						// let the up event bubble if requested
						lTouchConsumed = !passThroughUp;
					}
					break;
				case 3: // cancel
					cancelTimer();
					// now, the button is no more pressed
					setPressed(false);
					if (!passThroughUp)
					{
						lTouchConsumed = true;
					}
					break;
				default:
					// Other actions press or release depending on shape.a(...); a release also
					// drops the pending long-click timer.
					if (shape.a(pTouch.b(), pTouch.c()))
					{
						setPressed(true);
						lTouchConsumed = true;
					}
					else
					{
						cancelTimer();
						// now, the button is no more pressed
						setPressed(false);
					}
					break;
			}
		}
		return lTouchConsumed;
	}

	/**
	 * unregisters the long click timer from the shape (if created)
	 */
	final void cancelTimer()
	{
		if (clickTimer != null)
		{
			// The timer object is kept for reuse; it is only unregistered here.
			shape.b(clickTimer);
		}
	}

	/**
	 * perform the click by notifying the state listener
	 * 
	 * @return true if the listener has been notified
	 */
	private boolean fireClick()
	{
		boolean lReturnValue = false;
		if (stateListener != null)
		{
			stateListener.onClick();
			lReturnValue = true;
		}

		return lReturnValue;
	}

	/**
	 * perform a long click by notifying the state listener
	 * 
	 * @return true if the listener has been notified
	 */
	public final boolean fireLongClick()
	{
		boolean lReturnValue = false;
		if (stateListener != null)
		{
			stateListener.onLongPress();
			lReturnValue = true;
		}
		return lReturnValue;
	}

	// *****************************************************************************************************************
	//                 GETTERS / SETTERS
	// *****************************************************************************************************************

	/**
	 * @param pStateListener the clickStateListener to set
	 */
	public final void setStateListener(final ClickStateListener pStateListener)
	{
		stateListener = pStateListener;
	}

	/**
	 * disabled / enabled the event raising
	 * @param pDisabled true to disable / false to enable
	 */
	public final void setDisabled(final boolean pDisabled)
	{
		disabled = pDisabled;
	}

	/**
	 * enables the long click on this button (by default it is disabled)
	 */
	public final void setLongPressEnabled()
	{
		longPressEnabled = true;
	}

	/**
	 * enables / disables the click event for this button
	 * @param pClickEnabled true if enabled / false otherwise (default)
	 */
	public final void setClickEnabled(final boolean pClickEnabled)
	{
		clickEnabled = pClickEnabled;
	}

	/**
	 * sets the current button status (pressed or unpressed) and notifies the listener if the status has changed
	 * @param pPressed true if the button is activated / false otherwise
	 */
	final public void setPressed(final boolean pPressed)
	{
		// The listener hears only real changes, so repeated presses do not send repeated
		// notifications.
		if (pressed != pPressed)
		{
			// The field is set before the listener runs, so listeners that read isPressed() see
			// the new state.
			pressed = pPressed;
			if (stateListener != null)
			{
				stateListener.onPressedChanged(pPressed);
			}
		}
	}

	/**
	 * @return true if a logical button pressing has been computed / false otherwise
	 */
	public final boolean isPressed()
	{
		return pressed;
	}

	/**
	 * @return true if the click area is disabled / false otherwise
	 */
	public final boolean isDisabled()
	{
		return disabled;
	}
}
