// Stand-in for commons-lang3 StringUtils under its shrunk name: hands each call on to org.apache.commons.lang3.StringUtils.
package org.a.a.b;

import org.apache.commons.lang3.StringUtils;

public class c {

	public static boolean a(final CharSequence cs) {
		return StringUtils.isEmpty(cs);
	}

	public static boolean b(final CharSequence cs) {
		return StringUtils.isBlank(cs);
	}

	public static boolean a(final CharSequence cs1, final CharSequence cs2) {
		return StringUtils.equals(cs1, cs2);
	}

	public static String a(final String str, final int repeat) {
		return StringUtils.repeat(str, repeat);
	}

	public static String a(final String str) {
		return StringUtils.capitalize(str);
	}
}
