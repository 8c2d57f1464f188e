package com.misator.engine.andengine.entities;

import org.andengine.c.e.a;

/**
 * A listener to be notified of the drag events
 */
public interface DragListener
{

	/**
	 * called when a drag ends with a drop.
	 * @param pDragDetector the Detector
	 * @param pTouchArea the touched shape
	 * @param pLocalX the X position of the drop, relative to the top left corner of the
	 *            shape
	 * @param pLocalY the Y position of the drop, relative to the top left corner of the
	 *            shape
	 */
	public void onDrop(DragDetector pDragDetector, a pTouchArea, float pLocalX, float pLocalY);

	/**
	 * called when a drag is being executed
	 * @param pTouchArea the touched shape
	 * @param pLocalX the X position of the touch, relative to the top left corner of the
	 *            shape
	 * @param pLocalY the Y position of the touch, relative to the top left corner of the
	 *            shape
	 */
	public void onDrag(a pTouchArea, float pLocalX, float pLocalY);

	/**
	 * called when a drag starts
	 * @param pTouchArea the touched shape
	 * @param pLocalX the X position of the touch, relative to the top left corner of the
	 *            shape
	 * @param pLocalY the Y position of the touch, relative to the top left corner of the
	 *            shape
	 */
	public void onDragStarted(a pTouchArea, float pLocalX, float pLocalY);

}
