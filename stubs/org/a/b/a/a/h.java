// Stand-in for httpmime's MultipartEntity under its shrunk name: extends org.apache.http.entity.mime.MultipartEntity.
package org.a.b.a.a;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

@SuppressWarnings("deprecation")
public class h extends MultipartEntity {

	public void a(final String name, final ContentBody contentBody) {
		addPart(name, contentBody);
	}
}
