/*
 * Shows an ad as a full-screen overlay over an activity's content and removes it again. show
 * stacks a dimmed clickable background, a centered black rounded frame with a white border, the
 * rounded ad image inside it and a larger container holding a close button, then fades in and
 * reports an impression. The root view is kept in the static overlayLayout field, which dismiss
 * fades out before DismissAnimationListener clears it and finishes the activity. Without an
 * attached overlay, dismiss finishes the activity at once with no transition.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.purplebrain.adbuddiz.sdk.config.AdEntry;
import com.purplebrain.adbuddiz.sdk.device.DensityUtils;
import com.purplebrain.adbuddiz.sdk.device.DisplayUtils;
import com.purplebrain.adbuddiz.sdk.request.AdImpressionRequest;

public final class AdOverlay {
    /**
     * Root of the overlay on screen; set by show and cleared by DismissAnimationListener.
     */
    static RelativeLayout overlayLayout = null;

    public static View show(Activity activity, AdEntry ad, String placementTag) {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setBackgroundColor(Color.argb(DisplayUtils.getOverlayAlpha(activity), 0, 0, 0));
        // A clickable background takes taps that miss the ad, so they don't reach the views
        // beneath.
        layout.setClickable(true);

        Bitmap adBitmap = AdFileHelper.loadBitmap(activity, ad);
        // With a null bitmap the sizer keeps its 100 by 100 dp default, so the frame still shows.
        AdLayoutSize sizer = new AdLayoutSize(adBitmap);

        RelativeLayout imageLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(-2, -2);
        adImageParams.width = DensityUtils.dpToPx(activity, sizer.getWidth());
        adImageParams.height = DensityUtils.dpToPx(activity, sizer.getHeight());
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, and -2 is WRAP_CONTENT until the explicit
        // size replaces it.
        adImageParams.addRule(13);
        imageLayout.setLayoutParams(adImageParams);

        // bordered frame around the ad image
        RelativeLayout infoLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(-2, -2);
        infoParams.addRule(13);
        infoParams.width = DensityUtils.dpToPx(activity, sizer.getWidth());
        infoParams.height = DensityUtils.dpToPx(activity, sizer.getHeight());
        infoLayout.setLayoutParams(infoParams);

        GradientDrawable gradient = new GradientDrawable();
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient.setColor(0xFF000000);
        gradient.setStroke(DensityUtils.dpToPx(activity, 2), 0xFFFFFFFF);
        float radius = DensityUtils.dpToPx(activity, 15);
        gradient.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        infoLayout.setBackgroundDrawable(gradient);

        // ad image
        ImageView adImage = new ImageView(activity);
        RelativeLayout.LayoutParams adImageParams1 = new RelativeLayout.LayoutParams(-2, -2);
        adImageParams1.addRule(13);
        // The image uses the unframed size, 8 dp smaller than its parent both ways, so 4 dp of the
        // frame shows around it.
        adImageParams1.width = DensityUtils.dpToPx(activity, sizer.width);
        adImageParams1.height = DensityUtils.dpToPx(activity, sizer.height);
        adImage.setLayoutParams(adImageParams1);

        if (adBitmap != null) {
            // Scale the image
            Bitmap imageScaled = Bitmap.createScaledBitmap(adBitmap,
                    sizer.width * 2,
                    sizer.height * 2,
                    true);

            float cornerRadius = 24f;
            Bitmap outputBitmap = Bitmap.createBitmap(imageScaled.getWidth(),
                    imageScaled.getHeight(),
                    Bitmap.Config.ARGB_8888);
            outputBitmap.eraseColor(Color.TRANSPARENT);

            Canvas canvas = new Canvas(outputBitmap);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, imageScaled.getWidth(), imageScaled.getHeight());
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.BLACK);
            canvas.drawARGB(0, 0, 0, 0);
            // The black rounded rectangle marks the shape; drawing with SRC_IN then keeps image
            // pixels only inside it, so the corners stay transparent.
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(imageScaled, rect, rect, paint);

            adImage.setImageBitmap(outputBitmap);
            // Only an image that loaded becomes clickable.
            adImage.setOnClickListener(new AdClickListener(ad, placementTag, activity));
        }
        infoLayout.addView(adImage);
        imageLayout.addView(infoLayout);
        layout.addView(imageLayout);

        // close button container
        RelativeLayout overlayLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(-2, -2);
        overlayParams.addRule(13);
        // For a 300 by 200 dp image the frame is 308 by 208 and this container 332 by 272, so the
        // top-right button reaches 12 dp right of and 32 dp above the frame.
        overlayParams.width = DensityUtils.dpToPx(activity, sizer.getWidth() + 8 + 16);
        overlayParams.height = DensityUtils.dpToPx(activity, sizer.getHeight() + 8 + 56);
        overlayLayout.setLayoutParams(overlayParams);

        // close button
        Button closeButton = new Button(activity);
        closeButton.setBackgroundDrawable(new BitmapDrawable(ImageResources.getCloseButtonBitmap()));
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 10 and 11 align the button to the parent's top and right.
        closeButtonParams.addRule(10);
        closeButtonParams.addRule(11);
        closeButtonParams.width = DensityUtils.dpToPx(activity, 60);
        closeButtonParams.height = DensityUtils.dpToPx(activity, 60);
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setOnClickListener(new CloseClickListener(closeButton, activity));
        overlayLayout.addView(closeButton);
        layout.addView(overlayLayout);

        AdOverlay.overlayLayout = layout;

        // display the layout with transparent background
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        // -1 is MATCH_PARENT, so the overlay covers the activity's content.
        activity.addContentView(AdOverlay.overlayLayout, lp);

        AlphaAnimation alphatransparent = new AlphaAnimation(0.0f, 1.0f);
        alphatransparent.setDuration(400);
        AdOverlay.overlayLayout.startAnimation(alphatransparent);

        // The impression is reported only after the overlay is attached and animating.
        AdImpressionRequest request = new AdImpressionRequest();
        request.setAd(ad);
        request.setPlacementId(placementTag);
        request.execute();

        return AdOverlay.overlayLayout;
    }

    public static void dismiss(Activity activity) {
        // Fading out needs an attached view; otherwise there is nothing to animate and the
        // activity ends at once.
        if (AdOverlay.overlayLayout != null && AdOverlay.overlayLayout.getParent() != null) {
            AlphaAnimation alphataout = new AlphaAnimation(1.0f, 0.0f);
            alphataout.setDuration(350);
            // Keeps the overlay at zero opacity after the fade instead of snapping back to full
            // before the activity finishes.
            alphataout.setFillAfter(true);
            alphataout.setAnimationListener(new DismissAnimationListener(activity));
            AdOverlay.overlayLayout.startAnimation(alphataout);
        } else {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }


    }
}
