// Stand-in for AndEngine's RenderSurfaceView: a plain View that knows its engine (nothing renders).
package org.andengine.opengl.e;

import android.content.Context;
import android.view.View;

public class i extends View {
    public i(Context pContext) {
        super(pContext);
    }

    /** setRenderer(engine, activity): touches on this view go to the engine. */
    public void a(org.andengine.b.a_2 pEngine, org.andengine.ui.activity.BaseGameActivity pActivity) {
        setOnTouchListener(pEngine);
    }
}
