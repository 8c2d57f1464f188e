// Stand-in for AndEngine's AnimatedSprite.IAnimationListener: started a(), finished a(sprite).
package org.andengine.c.f;

public interface b_2 {
    void a();

    void a(a_2 pAnimatedSprite);
}
