package com.misator.engine.andengine.entities;

import android.app.Activity;

import org.andengine.c.c_2;
import org.andengine.d.d.a;

/** Paged container entity with swipe and drag scroll handling */
public final class PagedScrollEntity extends org.andengine.c.c.b {
	
	// ========================================================================
	// Members
	// ========================================================================

	final org.andengine.c.c.b content;
	private final org.andengine.c.c.b touchArea;

	org.andengine.input.a.b.b touchDetector;
	org.andengine.c.d.d touchedChild;

	private PageChangeListener pageListener;
	ScrollDetector dragDetector;
	
	/** Whether moving between pages */
	boolean moving;
	/** Whether dragging may go a third of a page past the current page */
	boolean elastic;

	/** Number of pages */
	private int pageCount;

	private org.andengine.c.a.o moveModifier;

	/** Page being viewed, 1-based */
	int currentPage;

	float pageWidth;

	// ========================================================================
	// Constructors
	// ========================================================================
	/**
	 * Instantiates a new paged scroll entity.
	 *
	 * @param activity the activity
	 * @param width the page width
	 * @param height the height
	 * @param maxPages the max pages
	 * @param vbom the vbom
	 */
	public PagedScrollEntity(Activity activity, float width, float height, int maxPages, org.andengine.opengl.d.e vbom) {
		// Spans every page. Page n sits at x = -(n - 1) * width, for example width 480 and page 3
		// give -960.
		super(0f, 0f, width * maxPages, height, vbom);

		super.a(a.i);

		this.currentPage = 1;
		this.pageCount = maxPages;
		this.pageWidth = width;
		this.moving = false;
		this.elastic = false;
		
		content = new org.andengine.c.c.b(
				0f, 0f, width * maxPages, height, vbom);
		this.content.a(a.i);
		this.content.e(1);
		super.a((c_2) this.content);
		touchArea = new PagedTouchArea(this, maxPages * width, height, vbom);
		this.touchArea.a(a.i);
		this.touchArea.e(2);
		super.a((c_2) this.touchArea);

		// touchDetector stays null until this runs on the UI thread. PagedTouchArea leaves touches
		// unconsumed until then.
		activity.runOnUiThread(new TouchDetectorInitializer(this, activity));

		// A drag starts after 30 units of travel.
		dragDetector = new ScrollDetector(30, new ScrollHandler(this, width, maxPages));
		dragDetector.b = true;
		super.aq();
	}

	// ========================================================================
	// Methods
	// ========================================================================

	@Override
	public final boolean a(org.andengine.input.a.a_2 event, float relX, float relY) {
		return touchArea.a(event, relX, relY);
	}
	
	@Override
	public final void a(c_2 e) {
		// Entities passed here go into content, which PagedTouchArea searches for the touched
		// child.
		content.a(e);
	}

	@Override
	public final boolean b(c_2 e) {
		return content.b(e);
	} 

	/**
	 * Checks for previous.
	 *
	 * @return true, if not moving and a previous page exists
	 */
	final boolean hasPrevious() {
		// False while a page move animates, so swipes are ignored mid-move.
		return !moving && currentPage - 1 > 0;
	}

	/**
	 * Checks for next.
	 *
	 * @return true, if not moving and a next page exists
	 */
	final boolean hasNext() {
		return !moving && currentPage + 1 <= pageCount;
	}

	/**
	 * Scrolls to the previous page.
	 */
	public final void previous() {
		scrollToPage(currentPage - 1, true);
	}

	/**
	 * Scrolls to the next page.
	 */
	public final void next() {
		scrollToPage(currentPage + 1, true);
	}

	/**
	 * Scroll to page.
	 *
	 * @param page the page
	 * @param animate whether to animate the move
	 */
	public final void scrollToPage(int page, boolean animate) {

		// Out-of-range pages are ignored. The listener is told before any move, even when page
		// equals currentPage.
		if (page > 0 && page <= pageCount) {

			if (pageListener != null) {
				pageListener.onPageChanged(page);
			}
			if (animate) {

				float duration = .5f;
				int skipPages = page - currentPage;
				if (skipPages != 0) {
					// 0.5 per page skipped, and at least 0.5 for the same page; moving from page 1
					// to 4 takes 1.5.
					duration = Math.abs(.5f * (skipPages));
				}
				float initialX = ac();
				// Same as -(page - 1) * pageWidth.
				float finalX = -(skipPages + (currentPage-1)) * pageWidth;
				// One modifier is created and then reset with new values on later calls.
				if (moveModifier == null) {
					MoveListener listener = new MoveListener(this);
					if (org.andengine.d.h.a.a.a == null) {
						org.andengine.d.h.a.a.a = new org.andengine.d.h.a.a();
					}
					moveModifier = new org.andengine.c.a.o(duration, initialX, finalX,
							listener, org.andengine.d.h.a.a.a);
				} else {
					moveModifier.a(duration, initialX, finalX);
				}
				a(moveModifier);
			} else {
				b(-(page - 1) * pageWidth, ad());
			}
			// Updated at once, before the animation ends.
			currentPage = page;
		}
	}

	/** Sets the listener to notify on page changes */
	public final void setPageListener(PageChangeListener listener) {
		this.pageListener = listener;
	}

	/** @param e Whether dragging may go a third of a page past the current page */
	public final void setElastic(boolean e) {
		this.elastic = e;
	}
	
	public final float getPageWidth() {
		return pageWidth;
	}
}
