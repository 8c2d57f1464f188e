// Stand-in for httpmime's FileBody under its shrunk name: extends org.apache.http.entity.mime.content.FileBody.
package org.a.b.a.a.a;

import java.io.File;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;

public class d extends FileBody {

	/** The char stands where the caller's charset was lost; no charset is given to the body. */
	public d(final File file, final String mimeType, final char charset) {
		super(file, ContentType.create(mimeType));
	}
}
