package com.purplebrain.giftiz.sdk.util;

import android.content.Context;

/**
 * Looks up a resource id by name and type inside the context's own package, using
 * Resources.getIdentifier. Each method differs only in the type string: id, string, layout, anim
 * or drawable. A name that is not found yields 0, so callers should check for 0 before using the
 * id.
 */
public final class ResourceIds {

	public static final int findId(final String id, final Context context) {
		return context.getResources().getIdentifier(id, "id", context.getPackageName());
	}
	
	public static final int findString(final String id, final Context context) {
		return context.getResources().getIdentifier(id, "string", context.getPackageName());
	}
	
	public static final int findLayout(final String id, final Context context) {
		return context.getResources().getIdentifier(id, "layout", context.getPackageName());
	}
	
	public static final int findAnim(final String id, final Context context) {
		return context.getResources().getIdentifier(id, "anim", context.getPackageName());
	}
	
    public static final int findDrawable(final String id, final Context context){
    	  return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
    }
}
