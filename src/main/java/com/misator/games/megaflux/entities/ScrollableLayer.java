package com.misator.games.megaflux.entities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.entities.ScrollDetector;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.GameSprite;
import org.andengine.c.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.c.c.b;
import org.andengine.c.e.a;

/**
 * ScrollableLayer implementation, provide section scrolling position of children using following:
 * <ul>
 * <li>
 * The main layer ({@link #mContentLayer}) is always init with size (0,0). And it became bigger as children are attached.
 * Its position (x) can be change by {@link #scrollBy(float)} call (when the user drag the screen).
 * </li>
 * <li>
 * While a child is moving (attach, cancelled detach), it is temporarily attached to {@link #mCamera},
 * and goes back to {@link #mContentLayer} once its move is finished.
 * </li>
 * <li>
 * The {@link #mTouchArea} layer always is attach to main layer too (to avoid being drag).
 * It forwards the gestures done by the user to {@link #mScrollDetector}, which reports the drags
 * to a {@link LayerScrollListener}.
 * </li>
 * <li>
 * The left and right shadows must be attach to main layer (to avoid being drag too), they are shown
 * only when some content is hidden under the left or right border.
 * </li>
 * </ul> 
 */
public class ScrollableLayer extends b {
///////////////////////////////////////////////////////////////////////////
// Constants
///////////////////////////////////////////////////////////////////////////
	static final String LOG_TAG = ScrollableLayer.class.getSimpleName();

///////////////////////////////////////////////////////////////////////////
// Members
///////////////////////////////////////////////////////////////////////////
	/** Delta dimension X between each child (by default). */
	private final float mDeltaX;
	/** Scrollable children (ones attached to {@link #mContentLayer}. */
	private final List mAttachedGroup;
	/** Move modifier of each scrollable child, created once and reused for each of its moves. */
	private final Map mCustomGroup;
	/** 
	 * Child entities current dimensions values.
	 * Can be negative at the very first attach: it's setup automatically by first child value.
	 */
	private float mChildHeight, mChildWidth;
	/**
	 * Listen scrollable layer events changes, such as {@link ScrollableLayerListener#onChildAttached(c_2)} and descendants.
	 * <p>
	 * Note: it's callback for controller, and has nothing to do with listeners set 
	 * among some children with <code>registerEntityModifier</code> (it's a Modifier callback, only for a child).
	 */
	final ScrollableLayerListener mScrollListener;
	/** Use this pending shape between {@link #b(c_2)} and 
	 * {@link #applyPendingDetach(c_2)} or {@link #cancelPendingDetach(c_2)}. */
	private a mPendingDetachedEntity;
	/** Use this pending index between {@link #b(c_2)} and {@link #applyPendingDetach(c_2)} (to start detach animation at the right place). */
	private int mPendingDetachIndex;
	
	/** Temporary parent of the children while they are moving. */
	private final c_2 mCamera;
	/** Shadow views in case some GridCell are hidden under left and/or right borders. */
	private final org.andengine.c.f.a_2 mRightShadow, mLeftShadow;
	
	/////////////////////////
	// Child entities
	/** The main layer to attach child to. */
	final ContentLayer mContentLayer;
	/** Should intercept all gestures needed to trigger the scroll behaviors, and "top"-most layer (including all GUI children). */
	private final b mTouchArea;
	/** Detects the user's drags on {@link #mTouchArea}. */
	final ScrollDetector mScrollDetector;
	
///////////////////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////////////////
	/**
	 * Create new instance, with no initial Tile faces inside.
	 * 
	 * @param pCamera				entity the children are attached to while they are moving. 
	 * @param pLayerHeight			horizontal extent of the layer.
	 * @param pVertexBufferObjectManager 
	 * @param pScrollListener		(may be NULL) to be warn calls:  <code>onChildAttached</code> and so on.
	 */
	public ScrollableLayer(c_2 pCamera, 
			float pLayerHeight,
			org.andengine.opengl.d.e pVertexBufferObjectManager,
			ScrollableLayerListener pScrollListener) {
		super(0f, 1f, pLayerHeight, 60f, pVertexBufferObjectManager);
		super.a(org.andengine.d.d.a.i);

		mCamera = pCamera;
		mDeltaX = 7f;
		mAttachedGroup = new ArrayList();
		mCustomGroup = new HashMap();
		// -1 marks that no child has been measured yet. updateScrollableLayerDimensions() then
		// takes the size of the first child it sees.
		mChildWidth = -1f;
		mChildHeight = -1f;
		// -1 means no detach is pending. b() refuses to start another one until
		// applyPendingDetach() or cancelPendingDetach() resets it.
		mPendingDetachIndex = -1;
		mPendingDetachedEntity = null;
		mScrollListener = pScrollListener;
		
		mContentLayer = new ContentLayer(this, pVertexBufferObjectManager);
		mContentLayer.e(1);
		super.a(mContentLayer);
		
		// GUI is a top-most layer attach directly to main layer (shadow + pTouchArea).
		mTouchArea = new ScrollInputArea(this, pLayerHeight, pVertexBufferObjectManager);
		mTouchArea.a(org.andengine.d.d.a.i);
		mTouchArea.e(2);
		super.a(mTouchArea); 
		
		// Init shadow (not visible by default).
		mLeftShadow = new org.andengine.c.f.a_2(0, -3f, TextureManager.getTiledTextureRegion(LEFT_ANIMATION), pVertexBufferObjectManager);
		mLeftShadow.g(false);
		mLeftShadow.a(250L);
		super.a(mLeftShadow);
		final org.andengine.opengl.c.d.e shadowTextureRegion = TextureManager.getTiledTextureRegion(RIGHT_ANIMATION);
		mRightShadow = new org.andengine.c.f.a_2(pLayerHeight - shadowTextureRegion.d(), -3f, shadowTextureRegion, pVertexBufferObjectManager);
		mRightShadow.g(false);
		mRightShadow.a(250L);
		super.a(mRightShadow);
		
		// create the swipe detectors.
		mScrollDetector = new ScrollDetector(20, new LayerScrollListener(this));
		mScrollDetector.lockHorizontal();
		mScrollDetector.b = true;
	}
	
	/**
	 * Static fields are set when the class loads, before any constructor runs, even though they
	 * appear after the constructor.
	 */
	private static final ResourceType LEFT_ANIMATION = GameSprite.ANIM_SCROLL_LEFT.getTexture();
	private static final ResourceType RIGHT_ANIMATION = GameSprite.ANIM_SCROLL_RIGHT.getTexture();

///////////////////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////////////////
	/** 
	 * Use this method to attach children instead of {@link #a(c_2)} (quicker).
	 * <p>
	 * Important: all pEntities children are now manage by the ScrollableLayer (detach, etc). 
	 */
	public final void attachChildren(final List pEntities) {
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(LOG_TAG, "attachChildren(...) " + pEntities.size() + " children.");
		}
		// Children are laid out left to right after the existing ones, with mDeltaX before each
		// one. There is no animation and mScrollListener is not told. On an empty layer, with
		// width 100 and mDeltaX 7 they land at 7, 114 and
		// 221, the same values computeChildOffset gives for indexes 0 to 2.
		float lCurrentX = computeChildOffset(mAttachedGroup.size());
		for (final a iEntity : (List<a>)pEntities) {
			mAttachedGroup.add(iEntity);
			mContentLayer.a(iEntity);
			iEntity.b(lCurrentX, 0);
			lCurrentX += iEntity.u() + mDeltaX;
		}
		// This throws if the children differ in size, and by then they are already attached to
		// mContentLayer.
		updateScrollableLayerDimensions();
		scrollBy(0);
	}

	/**
	 * Attach a child to the scrollable layer, with a move animation.
	 */
	@Override
	public final void a(final c_2 pEntity) {
		// By default: add child as first child (otherwise use below method).
		insertChild(pEntity, true);
	}
	
	/**
	 * Attach a child as first or as last child, with a move animation.
	 * 
	 * @param pEntity		must be an {@link a} shape.
	 * @param pAttachFirst	true to attach it as first child, false as last child.
	 */
	public final void insertChild(final c_2 pEntity, final boolean pAttachFirst) {
		if (MisaTorLogger.isDebugEnabled()) {
			final StringBuilder lBuilder = new StringBuilder();
			lBuilder.append("attachChild(pEntity");
			lBuilder.append(pEntity == null ? "=null" : ".class=" + pEntity.getClass().getName());
			lBuilder.append(", pAttachFirst=");
			lBuilder.append(pAttachFirst);
			lBuilder.append(")");
			MisaTorLogger.debugWithTag(LOG_TAG, lBuilder.toString());
		}
		// Only shapes of type a are accepted, because the layout reads their size. A null pEntity
		// fails here too.
		if (! (pEntity instanceof a)) {
			throw new RuntimeException("attachChild(...) can only attach IAreaShape object. pEntity='" + pEntity.toString() + "'");
		}
		// mScrollListener hears of the attach before any child starts to move.
		if (null != mScrollListener) {
			mScrollListener.onChildAttached(pEntity);
		}
		
		// Inserting at the front pushes every existing child right by the new child's width plus
		// mDeltaX, using its reused move modifier. Appending leaves the existing children where
		// they are.
		if (pAttachFirst && !mAttachedGroup.isEmpty()) {
			// If so: reposition all other children.
			final a iNewShape = (a)pEntity;
			for (final a iSprite : (List<a>)mAttachedGroup) {
				final org.andengine.c.a.o lMotion = getPageMotion(iSprite);
				lMotion.a(0.5f, iSprite.ac(), iSprite.ac() + iNewShape.u() + mDeltaX);
				iSprite.a(lMotion);
			}
		}
		
			
		// Reset parent.
		pEntity.ap();
		// Attach to the camera entity while it moves.
		mCamera.a(pEntity);
		
		// lEndPos is a position inside mContentLayer. The path target adds it to lMoveGroupPos
		// because the child travels under mCamera. AppendMoveCallback applies lEndPos alone once
		// the child is back in mContentLayer.
		final float[] lMoveGroupPos = a(new float[] { mContentLayer.ac(), mContentLayer.ad() });
		// An appended child takes the slot of index size(), read before the add below. With two
		// children of width 100 that is 2*100 + 3*7 = 221.
		final float lEndPos = pAttachFirst ? mDeltaX : computeChildOffset(mAttachedGroup.size());

		// X position in mContentLayer to attach.
		final org.andengine.c.a.n lPath = new org.andengine.c.a.n(pEntity.ac(), lMoveGroupPos[0] + lEndPos, 
														 pEntity.ad(), lMoveGroupPos[1], 
														 new AppendMoveCallback(this, lEndPos), 
														 org.andengine.d.h.a.e.a());
		pEntity.i(false);
		pEntity.a(lPath);
		
		// The list is updated at once, while the child is still moving under mCamera, so
		// dimensions and later offsets already count it.
		if (pAttachFirst) {
			mAttachedGroup.add(0, (a)pEntity);
		} else {
			mAttachedGroup.add((a)pEntity);
		}
	
		updateScrollableLayerDimensions();
		scrollBy(0);
	}
	
	/** Inspired from {@link #attachChildren(List)}. */
	private float computeChildOffset(final int pChildIndex) {
		// This is the offset of slot pChildIndex in mContentLayer, and it assumes every child has
		// width mChildWidth. With width 100 and mDeltaX 7, index 0 gives 7 and index 3 gives 300 +
		// 28 = 328.
		return mChildWidth * pChildIndex + mDeltaX * (pChildIndex + 1);
	}

	@Override
	public final void i_() {
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(LOG_TAG, 
				"detachChildren() " + mContentLayer.ao() + " children detached.");
		}
		mAttachedGroup.clear();
		mCustomGroup.clear();
		mPendingDetachIndex = -1;
		mPendingDetachedEntity = null;
		mContentLayer.i_();
		// Back to the -1 sentinel, so the next attached child sets the size again.
		mChildWidth = mChildHeight = -1f;
		updateScrollableLayerDimensions();
		scrollBy(0);
	}
	
	/** 
	 * Detach the child from {@link #mContentLayer} and keep it pending. Then call
	 * <ul>
	 * <li>{@link #applyPendingDetach(c_2)} to move the following children into place</li>
	 * <li>or {@link #cancelPendingDetach(c_2)} to put the child back at its position</li>
	 * </ul>
	 * 
	 */
	@Override
	public final boolean b(final c_2 pEntity) {
		if (MisaTorLogger.isDebugEnabled()) {
			final StringBuilder lBuilder = new StringBuilder();
			lBuilder.append("detachChild(pEntity");
			lBuilder.append(pEntity == null ? "=null" : ".class=" + pEntity.getClass().getName());
			lBuilder.append(").");
			MisaTorLogger.debugWithTag(LOG_TAG, lBuilder.toString());
		}
		
		// Only one detach may be pending at a time.
		if (mPendingDetachIndex != -1) {
			throw new RuntimeException("detachChild(pEntity='" + (pEntity == null ? "null" : pEntity)
					+ "') KO: there is already a pending detachment ! Call applyPendingDetach(...) or cancelPendingDetach(...) methods first: mPendingDetachedEntity='" + (mPendingDetachedEntity == null ? "null" : mPendingDetachedEntity) + "'");
		}
		
		// Remove from containers (including mContentLayer).
		boolean lChildDetached = false;
		// If pEntity is not a scrollable child, indexOf gives -1. Nothing becomes pending and
		// false is returned.
		mPendingDetachIndex = mAttachedGroup.indexOf(pEntity);
		if (mPendingDetachIndex != -1) {
			// This goes to super.b through reallyDetachChild, because ContentLayer.b routes back
			// to this method.
			mContentLayer.reallyDetachChild(pEntity);
			mAttachedGroup.remove(mPendingDetachIndex);
			mPendingDetachedEntity = (a)pEntity;
			lChildDetached = true;
		} 
		return lChildDetached;
	}
	
	/**
	 * Insert a pending-detached animation Modifier to all following children.
	 * <p>
	 * Important: must be called with same arguments as {@link #b(c_2)}.
	 * 
	 */
	public final void applyPendingDetach(final c_2 pEntity) {
		if (MisaTorLogger.isDebugEnabled()) {
			final StringBuilder lBuilder = new StringBuilder();
			lBuilder.append("applyPendingDetach(pEntity");
			lBuilder.append(pEntity == null ? "=null" : ".class=" + pEntity.getClass().getName());
			lBuilder.append(").");
			MisaTorLogger.debugWithTag(LOG_TAG, lBuilder.toString());
		}
		
		// pEntity must be the very shape passed to b(). Otherwise, or when nothing is pending,
		// this throws before any state changes.
		if ((mPendingDetachedEntity == null) || (!mPendingDetachedEntity.equals(pEntity))) {
			throw new RuntimeException("applyPendingDetach(pEntity='" + (pEntity == null ? "null" : pEntity)
					+ "') KO: must be called with the same shape as detachChild(...): mPendingDetachedEntity='" + (mPendingDetachedEntity == null ? "null" : mPendingDetachedEntity) + "'");
		}
		
		// onChildDetached is sent both when a detach is applied and when it is cancelled.
		if (null != mScrollListener) {
			mScrollListener.onChildDetached(pEntity);
		}
		
		// Then decrease all other children positions (if needed).
		if (mPendingDetachIndex < mAttachedGroup.size()) {
			final int lAttachedCount = mAttachedGroup.size();
			for (int i = mPendingDetachIndex; i < lAttachedCount; i++) {
				final a iShape = (a)mAttachedGroup.get(i);
				// Decrease X position of the following children.
				final org.andengine.c.a.o lGridMotion = getPageMotion(iShape);

				// The target is a position inside mContentLayer, since these children never leave
				// it.
				lGridMotion.a(0.5f, iShape.ac(), computeChildOffset(i));
				
				// The callback removes itself once it has run, because this modifier is reused for
				// the child's later moves.
				if (i == mPendingDetachIndex) {
					// Only for the first moved child: warn the listener once its move is finished. 
					lGridMotion.a(new DetachMoveCallback(this, lGridMotion));
				}
				iShape.a(lGridMotion);
			}
		} else if (null != mScrollListener) {
			// Warn listener that detach animation is finished.
			mScrollListener.onDetachFinished();
		}

		// Cleared before updateScrollableLayerDimensions() and scrollBy(0), which see the list
		// without the detached child.
		mPendingDetachIndex = -1;
		mPendingDetachedEntity = null;
		
		updateScrollableLayerDimensions();
		scrollBy(0);
	}
	
	/**
	 * Cancel a pending-detached animation.
	 * <p>
	 * Important: must be called with same argument as {@link #b(c_2)}.
	 * 
	 */
	public final void cancelPendingDetach(final c_2 pEntity) {
		if (MisaTorLogger.isDebugEnabled()) {
			final StringBuilder lBuilder = new StringBuilder();
			lBuilder.append("cancelPendingDetach(pEntity");
			lBuilder.append(pEntity == null ? "=null" : ".class=" + pEntity.getClass().getName());
			lBuilder.append(").");
			MisaTorLogger.debugWithTag(LOG_TAG, lBuilder.toString());
		}
		
		if ((mPendingDetachedEntity == null) || (!mPendingDetachedEntity.equals(pEntity))) {
			throw new RuntimeException("cancelPendingDetach(pEntity='" + (pEntity == null ? "null" : pEntity)
					+ "') KO: must be called with the same shape as detachChild(...): mPendingDetachedEntity='" + (mPendingDetachedEntity == null ? "null" : mPendingDetachedEntity) + "'");
		}
		
		if (null != mScrollListener) {
			mScrollListener.onChildDetached(pEntity);
		}
		
		// Detach from parent.
		mPendingDetachedEntity.ap();
		// Attach to the camera entity while it moves back.
		mCamera.a(mPendingDetachedEntity);
		
		// Re-attach them at pending-detached position.
		final float lChildPos = computeChildOffset(mPendingDetachIndex);
		// The following children were never shifted while the detach was pending, so
		// computeChildOffset(mPendingDetachIndex) is still the child's old slot.
		// RestoreMoveCallback puts it back into mContentLayer at that offset.
		final float[] lMoveGroupPos = a(new float[]{mContentLayer.ac(), mContentLayer.ad()});
		final org.andengine.c.a.n lPath = new org.andengine.c.a.n(mPendingDetachedEntity.ac(), lMoveGroupPos[0] + lChildPos, 
				mPendingDetachedEntity.ad(), lMoveGroupPos[1], 
				new RestoreMoveCallback(this, lChildPos), 
				org.andengine.d.h.a.e.a());
		mPendingDetachedEntity.i(false);
		mPendingDetachedEntity.a(lPath);
		
		// Re-add at its previous index.
		mAttachedGroup.add(mPendingDetachIndex, mPendingDetachedEntity);
		
		// Finish.
		mPendingDetachIndex = -1;
		mPendingDetachedEntity = null;
		
		updateScrollableLayerDimensions();
		scrollBy(0);
	}
	
	/** Get children motion modifier. */
	private org.andengine.c.a.o getPageMotion(final a pShape) {
		// There is one modifier per shape, kept in mCustomGroup and reused for every move of that
		// shape. Only i_() empties the map.
		org.andengine.c.a.o lPageMotion = (org.andengine.c.a.o)mCustomGroup.get(pShape);
		if (null == lPageMotion) {
			lPageMotion = new org.andengine.c.a.o(org.andengine.d.h.a.e.a());
			mCustomGroup.put(pShape, lPageMotion);
		}
		return lPageMotion;
	}

	/** Called each time a child has attached, so recompute scroll limits (need that all children have the same height/width).*/
	private void updateScrollableLayerDimensions() {
		// All children must share one size, or this throws. The content width for n children is
		// n*mChildWidth + (n+1)*mDeltaX, so three children of width 100 with mDeltaX 7 give 328.
		// With no child the content layer shrinks to 0 by 0.
		if (!mAttachedGroup.isEmpty()) {
			if (-1 == mChildHeight || -1 == mChildWidth) {
				// Init with first children.
				mChildHeight = ((a)mAttachedGroup.get(0)).v();
				mChildWidth = ((a)mAttachedGroup.get(0)).u();
			} else {
				// Warn: detect that children don't have the same dimensions.
				for (final a iShape : (List<a>)mAttachedGroup) {
					if (iShape.v() != mChildHeight || iShape.u() != mChildWidth) {
						throw new RuntimeException("updateScrollableLayerDimensions() all scrollable entities must have the same height and width !");
					}
				}
			}
			mContentLayer.b_(mChildWidth * mAttachedGroup.size() + mDeltaX * (mAttachedGroup.size() + 1));
			mContentLayer.d(mChildHeight);
		} else {
			// Reset dimensions if all children now have been detach.
			mContentLayer.b_(0f);
			mContentLayer.d(0f);
		}
	}
///////////////////////////////////////////////////////////////////////////
// Accessors
///////////////////////////////////////////////////////////////////////////
	/**
	 * Scroll the content layer by pDeltaX, kept within the layer bounds, and refresh the shadows.
	 * 
	 * @param pDeltaX
	 */
	public final void scrollBy(final float pDeltaX) {
		// The content moves only when mContentLayer.h_4 exceeds ac() + h_4. Otherwise it is pinned
		// at 0, both shadows are hidden and onScrolled is not sent.
		if (mContentLayer.h_4 > ac() + h_4) {

			final float lNewX = mContentLayer.ac() + pDeltaX;
			// lNewX is clamped between ac() + h_4 - mContentLayer.h_4 and ac(). With ac() 0, h_4
			// 480 and content 800 wide, the range is -320 to 0, so a delta of -400 from 0 stops at
			// -320.
			if (mContentLayer.h_4 + lNewX <= ac() + h_4) {
				mContentLayer.b(ac() + h_4 - mContentLayer.h_4, 0);
			} else if (lNewX >= ac()) {
				mContentLayer.b(ac(), 0);
			} else {
				mContentLayer.b(lNewX, 0);
			}
			// Always refresh shadows (if any).
			if (mContentLayer.ac() + 5f < ac()) {
				mLeftShadow.g(true);
			} else {
				mLeftShadow.g(false);
			}
			if (mContentLayer.ac() + mContentLayer.h_4 > ac() + h_4 + 5f) {
				mRightShadow.g(true);
			} else {
				mRightShadow.g(false);
			}
			// onScrolled is sent on every call in this branch, including the scrollBy(0) that
			// follows each attach or detach.
			if (null != mScrollListener) {
				mScrollListener.onScrolled();
			}
		} else {
			mContentLayer.b(0, 0);
			mLeftShadow.g(false);
			mRightShadow.g(false);
		}
	}
	
	/**
	 * Check if the pShape is entirely on screen, or not (hide all/in part by left/right border).
	 * 
	 * @param pShape a child of this layer.
	 * 
	 * @return true if completely visible.
	 */
	public final boolean isShapeVisible(final a pShape) {
		// Each bound moves inward by its shadow when that shadow's X() holds, so a shape partly
		// under a shadow counts as not fully visible.
		final float lLeft = mLeftShadow.X() ? ac() + mLeftShadow.w() : ac();
		final float lRight = mRightShadow.X() ? ac() + h_4 - mRightShadow.w() : ac() + h_4;
		return EngineUtils.isShapeInside(pShape, lLeft, lRight, AndEngineConfig.offsetY);
	}
	
	public final b getTouchArea() {
		return mTouchArea;
	}
	
	public final List getChildren() {
		// This returns the live list, not a copy, so changing it changes the children this layer
		// lays out.
		return mAttachedGroup;
	}
}
