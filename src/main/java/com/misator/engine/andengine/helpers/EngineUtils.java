package com.misator.engine.andengine.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.ui.BackAwareEditText;

import java.util.ArrayList;
import java.util.List;

import org.andengine.c.c_2;
import org.apache.commons.lang3.StringUtils;

/**
 * Static class that provides different utilities for AndEngine.
 */
public class EngineUtils extends com.misator.engine.market.EngineUtils {
    // ===========================================================
    // Constants
    // ===========================================================
    private static final String TAG = EngineUtils.class.getSimpleName();

    // ===========================================================
    // Constructors
    // ===========================================================
    protected EngineUtils() {
        // Protected rather than private so subclasses can extend this class. All members are
        // static, so instances are never needed.
        super();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * This method resizes pShape but keeps its aspect ratio so it covers at least a specific size.
     * 
     * @param pShape shape to be resized
     * @param pInnerWidth the minimum width the shape must cover
     * @param pInnerHeight the minimum height the shape must cover
     */
    public static void resizeInInnerBox(final org.andengine.c.e.a pShape, final float pInnerWidth,
            final float pInnerHeight) {
        // Only grows the shape. If u() and v() already reach the box, nothing changes, even when
        // the shape is far larger than the box.
        if (!(pShape.u() < pInnerWidth) && !(pShape.v() < pInnerHeight)) {
            MisaTorLogger.debugWithTag(TAG, "resizeInInnerBox(pShape, pInnerWidth=" + pInnerWidth + ", pInnerHeight="
                    + pInnerHeight + ") nothing to do for shape " + pShape.u() + "x" + pShape.v());
            // Nothing to do
        }
        else {
            // Resizing needed
            final float lShapeRatio = pShape.u() / pShape.v();
            // First try matching pInnerWidth. The ratio u()/v() assumes v() is non-zero. Example:
            // 200x100 into 300x300 gives ratio 2 and a height of 150, which falls short of 300.
            float lNewHeight = pInnerWidth / lShapeRatio;
            float lNewWidth;

            // Matching the width left the height short, so match the height instead. In the
            // example the width becomes 300 * 2 = 600 and the result is 600x300, covering the box
            // on both axes.
            if (lNewHeight < pInnerHeight) {
                // We resize according to the height
                lNewWidth = pInnerHeight * lShapeRatio;
                // Recomputed from the width, which gives back pInnerHeight up to float rounding.
                lNewHeight = lNewWidth / lShapeRatio;
            }
            else {
                // We resize according to the width
                lNewWidth = lNewHeight * lShapeRatio;
            }

            // The guard avoids building the log string when debug is off.
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "resizeInInnerBox(pShape, pInnerWidth=" + pInnerWidth
                        + ", pInnerHeight=" + pInnerHeight + ") scaled shape " + pShape.u() + "x"
                        + pShape.v() + " -> " + lNewWidth + "x" + lNewHeight);
            }

            pShape.b_(lNewWidth);
            pShape.d(lNewHeight);
        }
    }

    /**
     * This method sets the new bounds of a rotated entity after its texture region was updated.
     * 
     * @param pRotatedEntityToSet the entity to set after its texture region was updated, must not be null
     * @param pNewRotatedTextureRegion the new texture region, must not be null
     * @param pRotatedShapeHeight the original height of the shape
     */
    public static void setRotatedBounds(org.andengine.c.f.e pRotatedEntityToSet,
            org.andengine.opengl.c.d.b pNewRotatedTextureRegion, float pRotatedShapeHeight) {
        final float lMarginTop;
        final float lMarginLeft;
        final float laufX2;
        final float laufY2;

        // The branches swap which of d() and e() is reduced by pRotatedShapeHeight. That swap only
        // changes the argument order passed to m().a().
        if (pNewRotatedTextureRegion.j()) {
            lMarginTop = pNewRotatedTextureRegion.d() - 0 - pRotatedShapeHeight;
            lMarginLeft = pNewRotatedTextureRegion.e() - 0 - 0;
            laufX2 = pNewRotatedTextureRegion.b() + 0;
            laufY2 = pNewRotatedTextureRegion.c() + 0;
        }
        else {
            lMarginTop = pNewRotatedTextureRegion.e() - 0 - 0;
            lMarginLeft = pNewRotatedTextureRegion.d() - 0 - pRotatedShapeHeight;
            laufX2 = pNewRotatedTextureRegion.b() + 0;
            laufY2 = pNewRotatedTextureRegion.c() + 0;
        }

        // m().a() is called before r(), and the b_()/d() calls come after both.
        pRotatedEntityToSet.m().a(laufX2, laufY2, lMarginLeft, lMarginTop);
        pRotatedEntityToSet.r();
        // In both branches b_() ends up with d() - pRotatedShapeHeight and d() with e(). Only the
        // m().a() arguments depend on j().
        if (pNewRotatedTextureRegion.j()) {
            pRotatedEntityToSet.b_(lMarginTop);
            pRotatedEntityToSet.d(lMarginLeft);
        }
        else {
            pRotatedEntityToSet.b_(lMarginLeft);
            pRotatedEntityToSet.d(lMarginTop);
        }
    }

    /**
     * This method recreates the given {@link ShadowedText} only if needed, i.e. if its text is longer or another font
     * should be applied. Otherwise this method simply calls
     * {@link ShadowedText#setText(CharSequence)} on the same object.
     * 
     * <b>Please note that the returned {@link ShadowedText} must be used since it may
     * have been filled again and re-attached to its parent.</b>
     * 
     * @param pTextToFill the {@link ShadowedText} to potentially recreate (and fill)
     * @param pNewText the text to apply to the returned {@link ShadowedText}, must
     *        not be null
     * 
     * @return the same {@link ShadowedText} but updated, or a new object
     */
    public static ShadowedText setTextOrRecreate(final ShadowedText pTextToFill, final CharSequence pNewText) {
        final ShadowedText lReturnText;
        final FontDescriptor lNewFont = pTextToFill.getFontType();

        // A new object is built when pNewText has more characters than g() of the current text.
        // Otherwise the same instance is reused in the else branch.
        if ((pNewText.length() > pTextToFill.g().length()) || !lNewFont.equals(pTextToFill.getFontType())) {
            lReturnText = new ShadowedText(pTextToFill.ac(), pTextToFill.ad(), lNewFont, pNewText, pTextToFill
                    .q(), pTextToFill.z());

            // The shadow is not carried over by the constructor, so it is recreated only when the
            // old text had one.
            if (pTextToFill.hasShadow()) {
                // Recreate the shadow as it is the same one
                lReturnText.createShadow();
            }

            lReturnText.g(pTextToFill.X());
            lReturnText.setShadowAttached(pTextToFill.isShadowAttached());
            lReturnText.a_(pTextToFill.am());

            // The copied attributes are set before the new text is passed to aa().a(), and ap()
            // runs on the old text only afterwards. Callers must switch to the returned object.
            pTextToFill.aa().a(lReturnText);

            pTextToFill.ap();
        }
        else {
            // Same instance returned, so existing references held by callers stay valid.
            lReturnText = pTextToFill;
            lReturnText.a(pNewText);
        }
        return lReturnText;
    }

    /**
     * This method applies an alpha blend to a {@link Sprite}.
     * 
     * @param pSpriteToBlend the {@link Sprite} to modify, must not be null
     */
    public static void applyAlphaBlend(org.andengine.c.e.d pSpriteToBlend) {
        pSpriteToBlend.c(770, 771);
    }

    /**
     * This method allows to ignore an entity in touch areas.
     * 
     * @param pEntityToIgnore the entity to ignore
     */
    public static void ignoreTouchAreas(c_2 pEntityToIgnore) {
        // Null is accepted and ignored.
        if (pEntityToIgnore != null) {
            pEntityToIgnore.a(new AlwaysTrueMatcher());
        }
    }

    /**
     * This method allow to change the scale of a potentially centered group because it is recursive in every
     * entity in pParentGroupToScale.
     * 
     * @param pParentGroupToScale the parent group to scale, must not be null
     * @param pNewScale the new scale to apply
     */
    public static void scaleChildren(c_2 pParentGroupToScale, float pNewScale) {
        // Only descendants are scaled, never pParentGroupToScale itself. The child count is read
        // once before the loop. Recursion depth equals the depth of the tree.
        int lChildCount = pParentGroupToScale.ao();
        c_2 lChildEntity = null;

        for (int i = 0; i < lChildCount; i++) {
            lChildEntity = pParentGroupToScale.f(i);
            lChildEntity.a_(pNewScale);

            scaleChildren(lChildEntity, pNewScale);
        }
    }

    /**
     * This method allow to change the color of a potentially centered group because it is recursive in every
     * entity in pParentGroupToColorize.
     * 
     * @param pParentGroupToColorize the parent group to colorize, must not be null
     * @param pRed the red color part (between 0 and 1)
     * @param pGreen the green color part (between 0 and 1)
     * @param pBlue the blue color part (between 0 and 1)
     */
    public static void setColorChildren(c_2 pParentGroupToColorize, float pRed, float pGreen, float pBlue) {
        // Like scaleChildren, this colours descendants only, never pParentGroupToColorize itself.
        int lChildCount = pParentGroupToColorize.ao();
        c_2 lChildEntity = null;

        for (int i = 0; i < lChildCount; i++) {
            lChildEntity = pParentGroupToColorize.f(i);
            lChildEntity.a(pRed, pGreen, pBlue);

            setColorChildren(lChildEntity, pRed, pGreen, pBlue);
        }
    }

    /**
     * This method determines if the given entity is attached under the given parent.
     * 
     * @param pEntityToCheck the entity to check in the attached tree
     * @param pAttachedTreeParent the parent of the attached tree to check
     * 
     * @return true if pEntityToCheck is attached under pAttachedTreeParent
     */
    public static boolean isAttachedUnder(final c_2 pEntityToCheck, final c_2 pAttachedTreeParent) {
        // Walks up through aa() one level per call. The walk ends false as soon as an ancestor has
        // Z() false, and ends true when aa() equals pAttachedTreeParent.
        return pEntityToCheck.Z()
                && (pEntityToCheck.aa().equals(pAttachedTreeParent) || isAttachedUnder(pEntityToCheck.aa(),
                        pAttachedTreeParent));
    }

    /**
     * This method centers a shape in a given rectangle.
     * 
     * @param pShapeToCenter the shape to center
     * @param pMinX min rectangle X value
     * @param pMaxX max rectangle X value
     * @param pMinY min rectangle Y value
     * @param pMaxY max rectangle Y value
     */
    public static void centerInBounds(org.andengine.c.e.a pShapeToCenter, float pMinX, float pMaxX, float pMinY,
            float pMaxY) {
        // Centred offset rounded to a whole value. Example: range 0..480 with u() 100 gives 0 +
        // (480 - 100) / 2 = 190.
        pShapeToCenter.b(Math.round(pMinX + (((pMaxX - pMinX) - pShapeToCenter.u()) / 2f)), Math.round(pMinY
                + (((pMaxY - pMinY) - pShapeToCenter.v()) / 2)));
    }

    /**
     * This method centers a shape on X in a given rectangle.
     * 
     * @param pShapeToCenter the shape to center
     * @param pMinX min rectangle X value
     * @param pMaxX max rectangle X value
     */
    public static void centerX(org.andengine.c.e.a pShapeToCenter, float pMinX, float pMaxX) {
        pShapeToCenter.e((float) Math.round(pMinX + (((pMaxX - pMinX) - pShapeToCenter.u()) / 2f)));
    }

    /**
     * This method centers a shape on Y in a given rectangle.
     * 
     * @param pShapeToCenter the shape to center
     * @param pMinY min rectangle Y value
     * @param pMaxY max rectangle Y value
     */
    public static void centerY(org.andengine.c.e.a pShapeToCenter, float pMinY, float pMaxY) {
        pShapeToCenter.f((float) Math.round(pMinY + (((pMaxY - pMinY) - pShapeToCenter.v()) / 2)));
    }

    /**
     * This method centers a shape in the camera.
     * 
     * @param pShapeToCenter the shape to center
     */
    public static void centerInCamera(org.andengine.c.e.a pShapeToCenter) {
        // Relies on AndEngineConfig.offsetX/offsetY, so adaptSizeConstants must have run first.
        centerInBounds(pShapeToCenter, 0, AndEngineConfig.offsetX, 0, AndEngineConfig.offsetY);
    }

    /**
     * This method centers a shape on X in the camera.
     * 
     * @param pShapeToCenter the shape to center
     */
    public static void centerXInCamera(org.andengine.c.e.a pShapeToCenter) {
        centerX(pShapeToCenter, 0, AndEngineConfig.offsetX);
    }

    /**
     * This method centers a shape on a relative shape (both shapes must be attached first !).
     * 
     * @param pShapeToCenter the shape to center
     * @param pRelativeShape the relatively attached shape to center onto
     */
    public static void centerOnXY(org.andengine.c.e.a pShapeToCenter, org.andengine.c.e.a pRelativeShape) {
        // Both Z() checks come before aa() is used for the conversion below. Breaking the rule
        // throws IllegalStateException instead of converting with an unattached shape.
        if (!pShapeToCenter.Z() || !pRelativeShape.Z()) {
            throw new IllegalStateException(
                    "centerOnXY(pShape, pRelativeShape) KO: both shapes must be attached first.");
        }
        // The point at half w() and half x() of pRelativeShape is passed through f(), then through
        // b() of pShapeToCenter's aa(). The shape is then offset by half its own w() and x().
        float[] lRelativeShapeMiddleIn2DScene = pRelativeShape.f(pRelativeShape.w() / 2,
                pRelativeShape.x() / 2);
        float[] lRelativeShapeMiddleIn3DScene = pShapeToCenter.aa().b(
                lRelativeShapeMiddleIn2DScene);

        pShapeToCenter.b(lRelativeShapeMiddleIn3DScene[0]
                - (pShapeToCenter.w() / 2), lRelativeShapeMiddleIn3DScene[1]
                - (pShapeToCenter.x() / 2));
    }

    /**
     * This method centers a shape on X of a relative shape (both shapes must be attached first !).
     * 
     * @param pShapeToCenter the shape to center
     * @param pRelativeShape the relatively attached shape to center onto
     */
    public static void centerOnX(org.andengine.c.e.a pShapeToCenter, org.andengine.c.e.a pRelativeShape) {
        if (!pShapeToCenter.Z() || !pRelativeShape.Z()) {
            throw new IllegalStateException("centerOnX(pShape, pRelativeShape) KO: both shapes must be attached first.");
        }
        float[] lRelativeShapeMiddleIn2DScene = pRelativeShape.f(pRelativeShape.w() / 2,
                pRelativeShape.x() / 2);
        float[] lRelativeShapeMiddleIn3DScene = pShapeToCenter.aa().b(
                lRelativeShapeMiddleIn2DScene);

        pShapeToCenter.e(lRelativeShapeMiddleIn3DScene[0]
                - (pShapeToCenter.w() / 2));
    }

    /**
     * This method centers a shape on Y of a relative shape (both shapes must be attached first !).
     * 
     * @param pShapeToCenter the shape to center
     * @param pRelativeShape the relatively attached shape to center onto
     */
    public static void centerOnY(org.andengine.c.e.a pShapeToCenter, org.andengine.c.e.a pRelativeShape) {
        if (!pShapeToCenter.Z() || !pRelativeShape.Z()) {
            throw new IllegalStateException("centerOnY(pShape, pRelativeShape) KO: both shapes must be attached first.");
        }
        float[] lRelativeShapeMiddleIn2DScene = pRelativeShape.f(pRelativeShape.w() / 2,
                pRelativeShape.x() / 2);
        float[] lRelativeShapeMiddleIn3DScene = pShapeToCenter.aa().b(
                lRelativeShapeMiddleIn2DScene);

        pShapeToCenter.f(lRelativeShapeMiddleIn3DScene[1]
                - (pShapeToCenter.x() / 2));
    }

    /**
     * @param pShape the shape
     * @return the bottom Y position in pixel. Goes from top to bottom.
     */
    public static float getBottomY(org.andengine.c.e.a pShape) {
        return pShape.ad() + pShape.v();
    }

    /**
     * This method will place the given text near the given parent {@link Shape} and attach it to pComputedTo. <br/>
     * The computation takes into account that the text should be completely visible and must be replaced around its parent if
     * needed.
     * 
     * @param pTextToPlace the text to place, must not be null
     * @param pParentShape the parent {@link Shape} nearby which to place the text, must not be null
     * @param pComputedTo the object added to (scene or {@link Shape}) which is used to finally place pTextToPlace to, will
     *        also be used to apply any necessary corrections, must not be null
     */
    public static void placeTextNear(ShadowedText pTextToPlace, org.andengine.c.e.a pParentShape,
            c_2 pComputedTo) {
        // We place the new message above the parent entity, centered on it
        float[] lUnModifiedStartNewTextPlacementBySceneOrShape = pParentShape.f(
                ((pParentShape.w() / 2) - (pTextToPlace.w() / 2)), -pTextToPlace.x());

        // X is clamped to 0..offsetX - w() before the conversion by pComputedTo.b(). If w()
        // exceeds offsetX, the second branch gives a negative X.
        if (lUnModifiedStartNewTextPlacementBySceneOrShape[0] < 0) {
            lUnModifiedStartNewTextPlacementBySceneOrShape[0] = 0;
        }
        else if ((lUnModifiedStartNewTextPlacementBySceneOrShape[0] + pTextToPlace
                .w()) > AndEngineConfig.offsetX) {
            lUnModifiedStartNewTextPlacementBySceneOrShape[0] = AndEngineConfig.offsetX
                    - pTextToPlace.w();
        }

        // Moves the text down by its own x() plus the parent's x(), from the spot above the parent
        // to the spot below it.
        if (lUnModifiedStartNewTextPlacementBySceneOrShape[1] < 0) {
            // Not enough room above, the text goes below the parent entity
            lUnModifiedStartNewTextPlacementBySceneOrShape[1] += pTextToPlace
                    .x()
                    + pParentShape.x();
        }
        float[] lModifiedStartNewTextPlacementBySceneOrShape = pComputedTo.b(
                lUnModifiedStartNewTextPlacementBySceneOrShape);

        pTextToPlace.b(lModifiedStartNewTextPlacementBySceneOrShape[0],
                lModifiedStartNewTextPlacementBySceneOrShape[1]);
        // Attaching happens last, after the position is set.
        pComputedTo.a(pTextToPlace);
    }

    /**
     * This method will replace the given {@link Shape}s horizontally between pAroundXIn and pAroundWidth. <br/>
     * The replacement computation takes into account that this space should be completely covered.
     * 
     * @param pListOfShapesToReplace the {@link Shape}s to replace around
     * @param pAroundXIn the min X in pixel
     * @param pAroundWidth the max X in pixel
     * @param pStartToStart a start to start characteristics, otherwise the gaps are also put before the first and after the last shape
     */
    public static void spreadHorizontally(List<? extends org.andengine.c.e.a> pListOfShapesToReplace, float pAroundXIn,
            float pAroundWidth, boolean pStartToStart) {
        // pAroundWidth is used as the right edge, not as a width: the free space is pAroundWidth -
        // pAroundXIn minus the sum of u().
        float lFullTextWidths = 0;

        for (org.andengine.c.e.a lCurrentShape : pListOfShapesToReplace) {
            lFullTextWidths += lCurrentShape.u();
        }

        // Step1 : find the magic gap between 2 engine drawable fragments
       float lInBetweenMagicGap = ((pAroundWidth - pAroundXIn - lFullTextWidths) / ((pStartToStart) ? pListOfShapesToReplace
                .size() - 1 : pListOfShapesToReplace.size() + 1));

        // Step2 : process the computation (and reuse lInBetweenMagicGap in lAroundXIn)
        float lAroundXIn = pAroundXIn + ((pStartToStart) ? 0 : lInBetweenMagicGap);
        // Example for 0..300 with three shapes of u() 50: the free space is 150. Without
        // pStartToStart the gap is 150 / 4 = 37.5, giving X = 37.5, 125, 212.5. With it the gap is
        // 150 / 2 = 75, giving X = 0, 125, 250. pStartToStart needs at least two shapes, since the
        // divisor is size - 1.
        for (org.andengine.c.e.a lCurrentShape : pListOfShapesToReplace) {
            lCurrentShape.e(lAroundXIn);

            lAroundXIn += lCurrentShape.u() + lInBetweenMagicGap;
        }
    }

    /**
     * This method will replace the given {@link Shape}s vertically between pAroundYIn and pAroundHeight. <br/>
     * The replacement computation takes into account that this space must be completely covered.
     * 
     * @param pListOfShapesToReplace the {@link Shape}s to replace around
     * @param pAroundYIn the min Y in pixel
     * @param pAroundHeight the max Y in pixel
     */
    public static void spreadVertically(List<? extends org.andengine.c.e.a> pListOfShapesToReplace, float pAroundYIn,
            float pAroundHeight) {
        float lFullTextHeights = 0;

        for (org.andengine.c.e.a lCurrentShape : pListOfShapesToReplace) {
            lFullTextHeights += lCurrentShape.v();
        }

        // Step1 : find the magic gap between 2 engine drawable fragments
       float lInBetweenMagicGap = ((pAroundHeight - pAroundYIn - lFullTextHeights) / ((pListOfShapesToReplace.size() + 1)));

        // Step2 : process the computation
        float lAroundYIn = pAroundYIn + lInBetweenMagicGap;
        // Gaps always go before the first and after the last shape. Example: 0..300 with heights
        // 50, 50, 50 gives a gap of 37.5 and Y = 37.5, 125, 212.5. An empty list only divides by 1
        // and moves nothing.
        for (org.andengine.c.e.a lCurrentShape : pListOfShapesToReplace) {
            lCurrentShape.f( lAroundYIn);

            lAroundYIn += lCurrentShape.v() + lInBetweenMagicGap;
        }
    }

    /**
     * This method is similar to {@link EngineUtils#spreadHorizontally(List, float, float, boolean)} but instead changes
     * to another line if pMaxInARow has been reached, pAroundYIn being the gap between two lines.
     */
    public static void arrangeInGrid(List<? extends org.andengine.c.e.a> pListOfShapesToArrange, float pAroundXIn,
            float pAroundWidth, boolean pStartToStart, float pAroundYIn, int pMaxInARow) {
        // An empty list returns early, so get(0) below is never reached on it.
        if (pListOfShapesToArrange.size() <= 0) {
            return;
        }

        // Step1 : find the magic gap between 2 engine drawable fragments
        int lInARow = pMaxInARow;
        // When everything fits on one or two rows, the gaps also go at both ends, whatever
        // pStartToStart says. Example with pMaxInARow 4: 3 shapes give one row of 3, and 7 shapes
        // give rows of round(3.5) = 4.
        if (pListOfShapesToArrange.size() <= pMaxInARow) {
            lInARow = pListOfShapesToArrange.size();
            pStartToStart = false;
        }
        else if (pListOfShapesToArrange.size() <= (pMaxInARow * 2)) {
            lInARow = Math.round(pListOfShapesToArrange.size() / 2f);
            pStartToStart = false;
        }
        // The gap is derived from the first row's u() values only, so later rows assume the same
        // widths.
        float lFullTextWidths = 0;
        for (int j = 0; j < lInARow; j++) {
            org.andengine.c.e.a lCurrentShape = pListOfShapesToArrange.get(j);

            lFullTextWidths += lCurrentShape.u();

        }
        float lInBetweenMagicGap = ((pAroundWidth - pAroundXIn - lFullTextWidths) / ((pStartToStart) ? lInARow
                - 1 : lInARow + 1));

        // Step2 : process the computation (and reuse lInBetweenMagicGap in lAroundXIn)
        float lAroundXIn = pAroundXIn + ((pStartToStart) ? 0 : lInBetweenMagicGap);
        // We use the first shape Y as the common Y
        float lInARowY = ((org.andengine.c.e.a) pListOfShapesToArrange.get(0)).ad();
        // pMaxInARow must be at least 1, or lInARow is 0 and the modulo below throws
        // ArithmeticException.
        for (int i = 0; i < pListOfShapesToArrange.size(); i++) {
            org.andengine.c.e.a lCurrentShape = pListOfShapesToArrange.get(i);
            lCurrentShape.b(lAroundXIn, lInARowY);

            lAroundXIn += lCurrentShape.u() + lInBetweenMagicGap;
            if (((i + 1) % lInARow) == 0) {
                // We change to a new line
                lAroundXIn = pAroundXIn + ((pStartToStart) ? 0 : lInBetweenMagicGap);
                // The row step uses x() of the last shape in the row plus pAroundYIn, starting
                // from ad() of the first shape.
                lInARowY += lCurrentShape.v() + pAroundYIn;
            }
        }
    }

    /**
     * This method will replace the given four {@link Shape}s around pCenterShape at the four adjacent positions.
     */
    public static void placeInRotation(List<? extends org.andengine.c.e.a> pListOfFourShapesToRotate,
            org.andengine.c.e.a pCenterShape) {
        // Index 0 goes after the centre on the second axis, 2 before it rotated 180, 1 before it
        // on the first axis rotated 90, and 3 after it rotated 270.
        if (!(pListOfFourShapesToRotate.size() == 4)) {
            throw new RuntimeException("placeInRotation(...) KO: there must be four shapes to place !");
        }

        // Every placement uses w() and x() of get(0), so the four shapes are expected to share
        // them. Each sits lBoxMargin (25) from pCenterShape.
        final int lBoxLength = (int) pListOfFourShapesToRotate.get(0).w();
        final int lBoxHeight = (int) pListOfFourShapesToRotate.get(0).x();
        final int lBoxMargin = 25;

        pListOfFourShapesToRotate.get(0).b(pCenterShape.ac() + ((pCenterShape.w() - lBoxLength) / 2),
                pCenterShape.ad() + pCenterShape.x() + lBoxMargin);

        pListOfFourShapesToRotate.get(2).g(180);
        pListOfFourShapesToRotate.get(2).b(pCenterShape.ac()
                + ((pCenterShape.w() - lBoxLength) / 2), pCenterShape.ad() - lBoxMargin - lBoxHeight);

        pListOfFourShapesToRotate.get(1).g(90);
        pListOfFourShapesToRotate.get(1).b(pCenterShape.ac() - lBoxMargin - lBoxLength,
                pCenterShape.ad() + ((pCenterShape.x() - lBoxHeight) / 2));

        pListOfFourShapesToRotate.get(3).g(270);
        pListOfFourShapesToRotate.get(3).b(pCenterShape.ac() + pCenterShape.w() + lBoxMargin,
                pCenterShape.ad() + ((pCenterShape.x() - lBoxHeight) / 2));
    }

    /**
     * This method creates and attaches the lines of a 4 sides box around the given {@link Shape}.
     * 
     * @param pAroundWhichShape the {@link Shape} around which to put the lines
     * @param pLinesWidth the lines width in pixels
     * @param pGrayLevel the third color component of the lines (between 0.0f and 1.0f)
     * @param pVisible if the line should be visible or not (used in test or debug cases)
     * @param pVertexBufferObjectManager VBO manager
     * 
     * @return the 4 lines box as a {@link List} in the order left, bottom, right, top.
     */
    public static List<org.andengine.c.c.a_2> createBorderLines(org.andengine.c.e.a pAroundWhichShape,
            int pLinesWidth, float pGrayLevel, boolean pVisible, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        final List<org.andengine.c.c.a_2> lFourInALine = new ArrayList<org.andengine.c.c.a_2>();

        // The four lines trace (0,0)->(0,v)->(u,v)->(u,0)->(0,0), a closed loop from u() and v()
        // of pAroundWhichShape. Each line is attached to that shape and returned in this order.
        org.andengine.c.c.a_2 lLineLeft = new org.andengine.c.c.a_2(0, 0, 0, pAroundWhichShape
                .v(), pLinesWidth, pVertexBufferObjectManager);
        lLineLeft.i(pVisible);
        // Only the third colour component varies, and alpha stays 1.
        lLineLeft.a(1.0f, 1.0f, pGrayLevel, 1.0f);
        pAroundWhichShape.a(lLineLeft);
        lFourInALine.add(lLineLeft);

        org.andengine.c.c.a_2 lLineBottom = new org.andengine.c.c.a_2(0,
                pAroundWhichShape.v(), pAroundWhichShape.u(), pAroundWhichShape.v(),
                pLinesWidth, pVertexBufferObjectManager);
        lLineBottom.i(pVisible);
        lLineBottom.a(1.0f, 1.0f, pGrayLevel, 1.0f);
        pAroundWhichShape.a(lLineBottom);
        lFourInALine.add(lLineBottom);

        org.andengine.c.c.a_2 lLineRight = new org.andengine.c.c.a_2(pAroundWhichShape.u(),
                pAroundWhichShape.v(), pAroundWhichShape.u(), 0, pLinesWidth, pVertexBufferObjectManager);
        lLineRight.i(pVisible);
        lLineRight.a(1.0f, 1.0f, pGrayLevel, 1.0f);
        pAroundWhichShape.a(lLineRight);
        lFourInALine.add(lLineRight);

        org.andengine.c.c.a_2 lLineTop = new org.andengine.c.c.a_2(pAroundWhichShape.u(),
                0, 0, 0, pLinesWidth, pVertexBufferObjectManager);
        lLineTop.i(pVisible);
        lLineTop.a(1.0f, 1.0f, pGrayLevel, 1.0f);
        pAroundWhichShape.a(lLineTop);
        lFourInALine.add(lLineTop);

        return lFourInALine;
    }

    /**
     * This method returns the texture width, using the dedicated width of the specialized region type when given one.
     * 
     * @param pTextureRegion must not be null
     */
    public static float getTextureWidth(org.andengine.opengl.c.d.a pTextureRegion) {
        final float lTextureWidth;

        // Specialised regions answer through n()/o() instead of d()/e().
        if (pTextureRegion instanceof org.andengine.opengl.c.d.e) {
            lTextureWidth = ((org.andengine.opengl.c.d.e) pTextureRegion).n();
        }
        else {
            lTextureWidth = pTextureRegion.d();
        }

        return lTextureWidth;
    }

    /**
     * This method returns the texture height, using the dedicated height of the specialized region type when given
     * one.
     * 
     * @param pTextureRegion must not be null
     */
    public static float getTextureHeight(org.andengine.opengl.c.d.a pTextureRegion) {
        final float lTextureHeight;

        if (pTextureRegion instanceof org.andengine.opengl.c.d.e) {
            lTextureHeight = ((org.andengine.opengl.c.d.e) pTextureRegion).o();
        }
        else {
            lTextureHeight = pTextureRegion.e();
        }

        return lTextureHeight;
    }

    /**
     * Truncates pTextToTruncate to the number of characters that fit in pWidthFitted, based on the average character
     * width of the text in the given font.
     */
    public static String truncateText(final String pTextToTruncate, final FontDescriptor pFontToDraw,
            final float pWidthFitted) {
        // Assumes equal-width characters. Example: a() of 200 over 20 chars gives 10 per char, and
        // pWidthFitted 95 keeps 9 chars. Math.min keeps substring within the text.
        final int lAverageCharLength = (int) (pWidthFitted / (org.andengine.opengl.a.d.a(
                TextureManager.getFont(pFontToDraw), pTextToTruncate) / pTextToTruncate.length()));
        return pTextToTruncate
                .substring(0, Math.min(pTextToTruncate.length(), lAverageCharLength));
    }

    /**
     * Wraps pTextToWrap with \n if needed, following these rules : did not break a \n, try to eat space at the beginning
     * of line.<br/>
     * <br/>
     * <b>PLEASE NOTE : this algorithm supposes that characters are all the same size.</b>
     * 
     * @param pTextToWrap the text to wrap
     * @param pFontToDraw the font to use for the canvas to draw pTextToWrap onto
     * @param pWidthFitted the size in which this method will try to wrap pTextToWrap
     */
    public static String wrapText(String pTextToWrap, FontDescriptor pFontToDraw, float pWidthFitted) {
        // Empty input never enters the loop and returns an empty string. lCharPerLine must be at
        // least 1 for lBegin to advance on lines without a space or newline.
        final float lAverageCharLength = org.andengine.opengl.a.d.a(TextureManager.getFont(pFontToDraw),
                pTextToWrap) / pTextToWrap.length();
        final int lCharPerLine = (int) (pWidthFitted / lAverageCharLength);
        String lWrappedText = "";

        int lBegin = 0;
        int lEnd = 0;
        while (lBegin < pTextToWrap.length()) {
            lEnd = lBegin + lCharPerLine;
            String lNextLine;

            if (lEnd < pTextToWrap.length()) {
                lNextLine = pTextToWrap.substring(lBegin, lEnd);
                // A newline up to and including lEnd counts, so one just past the window still
                // ends this line there.
                final boolean hasCrInIt = ((pTextToWrap.indexOf("\n", lBegin) != -1) && (pTextToWrap.indexOf(
                        "\n", lBegin) <= lEnd));
                if (hasCrInIt) {
                    // The returning character has to be added to the current text.
                    lNextLine = pTextToWrap.substring(lBegin,
                            Math.min(pTextToWrap.indexOf("\n", lBegin) + 1, pTextToWrap.length()));
                }

                if (hasCrInIt) {
                    // There is already a return within that string, we don't change anything, we can already add
                    lWrappedText += lNextLine;
                    lBegin += lNextLine.length();
                }
                else {
                    // We have a string that is not on the end of text.
                    int lLastSpacePosition = lNextLine.lastIndexOf(" ");
                    if (lLastSpacePosition == -1) {
                        // No space found, so we are probably here in a word too large for the screen
                        lWrappedText += lNextLine + '\n';
                        // A word longer than a line is cut at lCharPerLine with no hyphen.
                        lBegin += lNextLine.length();
                    }
                    else {
                        // We take the substring before the last space found
                        lNextLine = lNextLine.substring(0, lLastSpacePosition);
                        // We add the \n for all good wrapping
                        lWrappedText += lNextLine + '\n';
                        // We eat the space at the beginning of the next line by adding +1
                        lBegin += (lNextLine.length() + 1);
                    }
                }
            }
            else {
                // The rest of the text fits on the last line
                lNextLine = pTextToWrap.substring(lBegin, pTextToWrap.length());
                lWrappedText += lNextLine;

                // Ends the loop after appending the remainder.
                lBegin = pTextToWrap.length();
            }
        }

        return lWrappedText;
    }

    /**
     * This method modifies the given {@link ShadowedText}s to display the separated value of pValue. <br/>
     * <br/>
     * The filler text is filled with pFillerChar up to pNbDigits characters and pValueText is placed right after it.
     * 
     * @param pValue the value to separate and display
     * @param pValueText the {@link ShadowedText} where to put the new value
     * @param pFillerText the {@link ShadowedText} where to put the new filler
     * @param pFillerChar the char to use as a filler
     * @param pNbDigits the digits total max number
     * 
     * @exception RuntimeException if any exception occured.
     */
    public static void setTextWithFiller(int pValue, ShadowedText pValueText, ShadowedText pFillerText,
            String pFillerChar, final int pNbDigits) {
        String lFillerValue = null;
        String lNewValue = null;

        try {
            lNewValue = String.valueOf(pValue);
            // The value is set first, so it shows even when no filler is given.
            pValueText.a(lNewValue);

            // Without both pFillerText and pFillerChar, only the value text is updated and not
            // moved.
            if ((pFillerText != null) && (pFillerChar != null)) {
                lFillerValue = StringUtils.repeat(pFillerChar, pNbDigits - lNewValue.length());

                // Fill the filler text
                pFillerText.a(lFillerValue);

                // X is a() of filler-plus-value minus a() of the value alone, plus
                // pFillerText.ac(). Y copies pFillerText.ad().
                pValueText.b(org.andengine.opengl.a.d.a(pValueText.e(), lFillerValue + pValue)
                        - org.andengine.opengl.a.d.a(pValueText.e(), lNewValue) + pFillerText.ac(),
                        pFillerText.ad());
            }
        }
        catch (Exception e) {
            final String lStrError = "setTextWithFiller(pValue='" + pValue + "', pValueText"
                    + ((pValueText == null) ? "=null" : ".text='" + pValueText.g() + "' (" + pValueText.f()
                    + " chars max)") + ", pFillerText"
                    + ((pFillerText == null) ? "=null" : ".text='" + pFillerText.g() + "' (" + pFillerText.f()
                    + " chars max)") + ", pFillerChar='" + pFillerChar + "', pNbDigits='" + pNbDigits 
                    + "') KO (lNewValue='" + lNewValue + "', lFillerValue='" + lFillerValue + "'): " + e;
            MisaTorLogger.logError(TAG, lStrError, e);

            // Any exception, including a NullPointerException from a null pValueText, is logged
            // with all inputs and rethrown as a RuntimeException.
            throw new RuntimeException(lStrError, e);
        }
    }

    /**
     * This method calculates if the given shape is inside the given bounds.
     * 
     * @param pShapeToCheck The shape to check
     * @param pCamXMin The left x bound
     * @param pCamXMax The right x bound
     * @param pCamYMax The bottom y bound
     */
    public static boolean isShapeInside(org.andengine.c.e.a pShapeToCheck, float pCamXMin, float pCamXMax,
            float pCamYMax) {
        final float[] lCurrentShapeMiddle = pShapeToCheck.f(0, 0);
        // X() must be true and ac() non-negative. f(0,0) plus w()/x() must lie within
        // pCamXMin..pCamXMax horizontally and 0..pCamYMax vertically; the lower vertical bound is
        // fixed at 0.
        return (pShapeToCheck.X()) && (pShapeToCheck.ac() >= 0) && (lCurrentShapeMiddle[0] >= pCamXMin)
                && ((lCurrentShapeMiddle[0] + pShapeToCheck.w()) <= pCamXMax) && (lCurrentShapeMiddle[1] >= 0)
                && (lCurrentShapeMiddle[1] + pShapeToCheck.x() <= pCamYMax);
    }

    /**
     * This method returns true if the given {@link View} is in the activity visible currently displayed.
     * 
     * @param pViewToCheck the {@link View} to check
     * 
     * @see {@link #hasLocalVisibleRect(View)} for more details about
     *      {@link View#getLocalVisibleRect(android.graphics.Rect)}
     * @see {@link View#getVisibility()} for more details
     * @see {@link View#isShown()} for more details
     */
    public static boolean isViewVisible(View pViewToCheck) {
        // isShown() is checked first, so getLocalVisibleRect only runs for shown views.
        return pViewToCheck.isShown() && hasLocalVisibleRect(pViewToCheck);
    }

    /**
     * This method simply calls {@link View#getLocalVisibleRect(android.graphics.Rect)} and return true if
     * the given {@link View} is visible (false otherwise).
     * 
     * @see {@link #isViewVisible(View)} for a more test here
     * @see {@link View#getLocalVisibleRect(android.graphics.Rect)}
     */
    public static boolean hasLocalVisibleRect(View pViewToCheck) {
        return pViewToCheck.getLocalVisibleRect(new Rect());
    }

    /**
     * This method returns the given current Android device orientation.
     * NOTE: this method assumes that the orientation is supposed to be FIXED.
     * 
     * @return the fixed screen orientation matching the current Android device rotation
     */
    public static org.andengine.b.c.e getScreenOrientation(Context pAndroidContext) {
        org.andengine.b.c.e lCurrentScreenOrientation = null;

        final int lScreenRotation = ((WindowManager) pAndroidContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        // Treats rotations 0 and 180 as portrait and 90 and 270 as landscape, which matches
        // devices whose natural orientation is portrait.
        if ((Surface.ROTATION_0 == lScreenRotation) || (Surface.ROTATION_180 == lScreenRotation)) {
            lCurrentScreenOrientation = org.andengine.b.c.e.PORTRAIT_FIXED;
        }
        else {
            lCurrentScreenOrientation = org.andengine.b.c.e.LANDSCAPE_FIXED;
        }

        return lCurrentScreenOrientation;
    }

    /**
     * This method will adapt the {@link AndEngineConfig} constants given the pAndroidContext {@link Context}.
     * 
     * @param pAndroidContext the Android context
     * @param pWantedScreenOrientation the screen orientation this are wanted for
     */
    public static void adaptSizeConstants(Context pAndroidContext,
            org.andengine.b.c.e pWantedScreenOrientation) {

        DisplayMetrics metrics = pAndroidContext.getResources().getDisplayMetrics();
        org.andengine.b.c.e lCurrentScreenOrientation = EngineUtils
                .getScreenOrientation(pAndroidContext);

        Log.i(TAG, "adaptSizeConstants() lCurrentScreenOrientation : " + lCurrentScreenOrientation
                + " pWantedScreenOrientation : " + pWantedScreenOrientation);

        Log.i(TAG, "adaptSizeConstants() metrics.density : " + metrics.density + " ("
                + metrics.densityDpi + " dpi)");

        // max/min make the result independent of the current rotation.
        final int lDeviceHeight = Math.max(metrics.heightPixels, metrics.widthPixels);
        final int lDeviceWidth = Math.min(metrics.heightPixels, metrics.widthPixels);

        Log.i(TAG, "adaptSizeConstants() device height (max) : " + lDeviceHeight + "px");
        Log.i(TAG, "adaptSizeConstants() device width (min) : " + lDeviceWidth + "px");

        double lDeviceRatio = (double) lDeviceHeight / lDeviceWidth;

        // We keep the basis scale : AndEngineConfig.referenceWidth x AndEngineConfig.referenceHeight
        AndEngineConfig.offsetX = AndEngineConfig.referenceWidth;
        // Both offsets are reset from the reference on every call, so repeated calls do not
        // compound.
        AndEngineConfig.offsetY = AndEngineConfig.referenceHeight;
        double lBasisRatio = (double) AndEngineConfig.offsetY / AndEngineConfig.offsetX;

        // Only one camera side is widened to match the device ratio. Example with a 480x800
        // reference (ratio 1.667): a 1080x1920 device (1.778) gets offsetY round(480 * 1.778) =
        // 853, then scale 1920 / 853 = 2.25 and zoom 1080 / 480 = 2.25. A 768x1024 device (1.333)
        // gets offsetX 600.
        if (lDeviceRatio < lBasisRatio) {
            // We modify the camera width
            AndEngineConfig.offsetX = (int) Math
                    .round(((double) AndEngineConfig.offsetX * lBasisRatio) / lDeviceRatio);
        }
        else if (lDeviceRatio > lBasisRatio) {
            // We modify the camera height
            AndEngineConfig.offsetY = (int) Math.round((double) AndEngineConfig.offsetX * lDeviceRatio);
        }
        else {
            MisaTorLogger.infoWithTag(TAG, "adaptSizeConstants() No ratio modification required");
        }
        Log.i(TAG, "adaptSizeConstants() lDeviceRatio : " + lDeviceRatio);
        Log.i(TAG, "adaptSizeConstants() lBasisRatio : " + lBasisRatio);

        // The swap must happen before scale and zoom are computed, because they divide by the
        // swapped offsets.
        if (org.andengine.b.c.e.LANDSCAPE_FIXED.equals(pWantedScreenOrientation)) {
            // We exchange width and height as they are in LANDSCAPE here
            int lTmpDim = AndEngineConfig.offsetX;
            AndEngineConfig.offsetX = AndEngineConfig.offsetY;
            AndEngineConfig.offsetY = lTmpDim;

            AndEngineConfig.scale = (float) lDeviceWidth
                    / AndEngineConfig.offsetY;
            AndEngineConfig.zoom = (float) lDeviceHeight
                    / AndEngineConfig.offsetX;
        }
        else {
            AndEngineConfig.scale = (float) lDeviceHeight
                    / AndEngineConfig.offsetY;
            AndEngineConfig.zoom = (float) lDeviceWidth
                    / AndEngineConfig.offsetX;
        }

        Log.i(TAG, "adaptSizeConstants() EngineConstants.CAMERA_HEIGHT : " + AndEngineConfig.offsetY);
        Log.i(TAG, "adaptSizeConstants() EngineConstants.CAMERA_WIDTH : " + AndEngineConfig.offsetX);
        Log.i(TAG, "adaptSizeConstants() Constants.CAMERA_RATIO_HEIGHT : " + AndEngineConfig.scale);
        Log.i(TAG, "adaptSizeConstants() Constants.CAMERA_RATIO_WIDTH : " + AndEngineConfig.zoom);

        // Halves use integer division, so odd offsets round down.
        AndEngineConfig.surfaceWidth = AndEngineConfig.offsetX / 2;
        AndEngineConfig.surfaceHeight = AndEngineConfig.offsetY / 2;
    }

    /**
     * This method creates an invisible text field that will be removed once the done action has been triggered.
     * 
     * @param pParentActivity the parent {@link Activity} holding the text field
     * @param pStartY the Y position where to start the text field
     * @param pMaxWidth the maximum text field width allowed
     * @param pHint the hint to display in the text field at this stage
     * @param pMaxLength the maximum length allowed in the text field
     * @param pInputKind the kind of input expected in the text field
     * 
     * @return a newly created text field, added to the parent activity layout but still invisible
     */
    public static BackAwareEditText createTextField(final BaseActivity pParentActivity, float pStartY,
            float pMaxWidth, String pHint, int pMaxLength, InputKind pInputKind) {
        // Adds a view to the activity layout, so this must run on the UI thread.
        final BackAwareEditText lTextFieldToDisplay = new BackAwareEditText(pParentActivity);
        lTextFieldToDisplay.setSingleLine(true);
        // Zero or negative pMaxLength means no length limit.
        if (pMaxLength > 0) {
            lTextFieldToDisplay.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pMaxLength) });
        }
        // Width and top margin are given in camera units and converted with zoom and scale. Both
        // need adaptSizeConstants to have run.
        lTextFieldToDisplay.setWidth((int) (pMaxWidth * AndEngineConfig.zoom));
        lTextFieldToDisplay.setHint(pHint);

        if (InputKind.PASSWORD.equals(pInputKind)) {
            lTextFieldToDisplay.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        else if (InputKind.EMAIL.equals(pInputKind)) {
            lTextFieldToDisplay.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        else if (InputKind.NUMBER.equals(pInputKind)) {
            lTextFieldToDisplay.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else if (InputKind.PHONE_NUMBER.equals(pInputKind)) {
            lTextFieldToDisplay.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        else {
            // NORMAL
            lTextFieldToDisplay.setInputType(524465);
        }
        lTextFieldToDisplay.setImeOptions(EditorInfo.IME_ACTION_DONE);

        lTextFieldToDisplay.setOnEditorActionListener(new EditorActionHandler(pParentActivity, lTextFieldToDisplay));
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(0, (int) (AndEngineConfig.scale * pStartY), 0, 0);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        pParentActivity.getLayout().addView(lTextFieldToDisplay, relativeParams);
        // Added invisible. Callers decide when to show it.
        lTextFieldToDisplay.setVisibility(View.INVISIBLE);

        return lTextFieldToDisplay;
    }

    /**
     * This method hides the given text field.
     * 
     * @param pParentActivity the parent {@link Activity} holding the text field
     * @param pTextFieldToHide the text field to dismiss
     */
    public static void hideTextField(final BaseActivity pParentActivity, final BackAwareEditText pTextFieldToHide) {
        // Posted to the UI thread, so it can be called from the engine thread.
        pParentActivity.runOnUiThread(new HideTextFieldRunnable(pTextFieldToHide, pParentActivity));
    }
}
