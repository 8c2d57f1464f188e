// Stand-in for AndEngine's AnimatedSprite: steps its tile index every frame duration while the engine ticks.
package org.andengine.c.f;

public class a_2 extends f {
    public static final long DEFAULT_FRAME_DURATION = 125;

    private boolean animationRunning;
    private long frameDurationNanos;
    private boolean loop;
    private b_2 animationListener;
    private long elapsedNanos;

    public a_2(float pX, float pY, org.andengine.opengl.c.d.e pTiledTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public a_2(float pX, float pY, org.andengine.opengl.c.d.e pTiledTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager, byte pUnused) {
        this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    /** animate(frameDurationEach) */
    public void a(long pFrameDurationEach) {
        a(pFrameDurationEach, true);
    }

    /** animate(frameDurationEach, loop) */
    public void a(long pFrameDurationEach, boolean pLoop) {
        a(pFrameDurationEach, pLoop, null);
    }

    /** animate(frameDurationEach, loop, listener) */
    public void a(long pFrameDurationEach, boolean pLoop, b_2 pAnimationListener) {
        this.frameDurationNanos = pFrameDurationEach * 1000000L;
        this.loop = pLoop;
        this.animationListener = pAnimationListener;
        this.elapsedNanos = 0;
        b(0);
        this.animationRunning = true;
        if (pAnimationListener != null) {
            // The listener gets no sprite and no loop count here, whereas AndEngine's
            // AnimatedSprite passes both to onAnimationStarted.
            pAnimationListener.a();
        }
    }

    /** Plays the tiles once at DEFAULT_FRAME_DURATION milliseconds each, telling the listener (the callers give no duration). */
    public void a(b_2 pAnimationListener) {
        a(DEFAULT_FRAME_DURATION, false, pAnimationListener);
    }

    /** getTileCount */
    public int t() {
        return ((org.andengine.opengl.c.d.e) m()).l();
    }

    @Override
    public void h_() {
        super.h_();
        this.animationRunning = false;
    }

    /** stopAnimation */
    public void d() {
        this.animationRunning = false;
    }

    @Override
    protected void b(float pSecondsElapsed) {
        super.b(pSecondsElapsed);
        if (this.animationRunning && this.frameDurationNanos > 0) {
            this.elapsedNanos += (long) (pSecondsElapsed * 1000000000L);
            final int tileCount = t();
            int frame = (int) (this.elapsedNanos / this.frameDurationNanos);
            if (frame >= tileCount && !this.loop) {
                b(tileCount - 1);
                this.animationRunning = false;
                if (this.animationListener != null) {
                    this.animationListener.a(this);
                }
            } else {
                // Looping only wraps the tile index; unlike AndEngine's AnimatedSprite, no
                // frame-changed or loop-finished callback is ever made.
                b(tileCount == 0 ? 0 : frame % tileCount);
            }
        }
    }
}
