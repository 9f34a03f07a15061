/*
 * Checks FileUtil's helpers on temporary files. getMD5 gives lowercase hex and returns null for a
 * missing file. copyFile reports success and reproduces the bytes exactly.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void hashesAFileAsLowercaseHexMD5() throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), "abc".getBytes("US-ASCII"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.getMD5(file));
		assertNull(FileUtil.getMD5(new File(folder.getRoot(), "missing")));
	}

	@Test
	public void copiesTheBytes() throws Exception {
		// 20000 bytes filled with i cast to byte, so the values wrap every 256 and the comparison
		// checks byte order, not just length.
		byte[] bytes = new byte[20000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		File in = folder.newFile();
		Files.write(in.toPath(), bytes);
		File out = new File(folder.getRoot(), "copy");
		assertTrue(FileUtil.copyFile(in, out));
		assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
	}
}
