package air.com.wuba.bangbang.anjubao.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of anjubao's cached json pages.
 */
public class AnjubaoFileUtils {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readFileToString(InputStream input) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole content is buffered in memory, 1 KB per read.
			byte[] buf = new byte[1024];
			int len;
			while ((len = input.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Decoded only after all bytes are in, so a multibyte character split between two
			// reads still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			input.close();
		}
	}

	public static boolean deleteFile(File file) {
		// Returns false for null, a missing file, or a delete that fails.
		return file != null && file.exists() && file.delete();
	}

	/**
	 * Moves the file to the path, replacing what is there.
	 */
	public static boolean renameFile(String path, File file) {
		File target = new File(path);
		// Any file at the target is deleted first, and that result is not checked.
		deleteFile(target);
		return file.renameTo(target);
	}
}
