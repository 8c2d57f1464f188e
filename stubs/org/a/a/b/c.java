// Stand-in for commons-lang3 StringUtils under its shrunk name: hands each call on to org.apache.commons.lang3.StringUtils.
// Only the purchase-check code (PurchaseServerClient) still calls it under this name; that code stays as given.
package org.a.a.b;

import org.apache.commons.lang3.StringUtils;

public class c {

	public static boolean b(final CharSequence cs) {
		return StringUtils.isBlank(cs);
	}
}
