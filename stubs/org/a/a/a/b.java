// Stand-in for commons-io FileUtils under its shrunk name: hands each call on to org.apache.commons.io.FileUtils.
package org.a.a.a;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class b {

	public static byte[] a(final File file) throws IOException {
		return FileUtils.readFileToByteArray(file);
	}

	public static void a(final File srcFile, final File destDir) throws IOException {
		FileUtils.copyFileToDirectory(srcFile, destDir);
	}
}
