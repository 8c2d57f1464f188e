/*
 * Applies drag distances to the owner through owner.b, bounded by the page range. On release it
 * chooses the next page, the previous page or the current page.
 */
package com.misator.engine.andengine.entities;

final class ScrollHandler implements ScrollListener {

	final PagedScrollEntity owner;
	
	private final float pageWidth;
	
	private final int pageCount;
	
	ScrollHandler(PagedScrollEntity entity, float _pageWidth, int _pageCount) {
		owner = entity;
		pageWidth = _pageWidth;
		pageCount = _pageCount;
	}
	
	@Override
	public void onDragStart(float distance) {
		scrollBy(distance);
	}

	@Override
	public void onDrag(float distance) {
		scrollBy(distance);
	}

	private void scrollBy(float distance) {
		float finalX = owner.ac() + distance;
		// A rightward drag is accepted while finalX stays below 0, and a leftward drag while it
		// stays above the last page's offset. When elastic is set, a leftward drag is also
		// accepted within a third of a page past the current page's offset.
		if (distance > 0 && finalX < 0
				|| distance < 0 && finalX > -pageWidth * (pageCount - 1)
                        || distance < 0 && owner.elastic && finalX > -(owner.pageWidth * (owner.currentPage - 1) + owner.pageWidth * 1f / 3f)
				) {

				owner.b(finalX, owner.ad());
			}
	}

	@Override
	public void onDragEnd(float distance) {
		// Example with pageWidth 100 on page 2: ac() below -150 goes to the next page, above -50
		// goes to the previous page, and anything between snaps back to page 2.
		if (owner.ac() < -(owner.pageWidth * (owner.currentPage - 1 + .5)) && owner.hasNext()) {
			owner.next();
		} else if (owner.ac() > -(owner.pageWidth * (owner.currentPage - 1 - .5)) && owner.hasPrevious()) {
			owner.previous();
		} else {
			owner.scrollToPage(owner.currentPage, true);
		}
	}

}
