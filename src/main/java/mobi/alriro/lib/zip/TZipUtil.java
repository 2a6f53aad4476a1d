/*
 * Extracts every entry of a zip archive under a target directory, streaming each file through a
 * buffer and creating parent directories as needed. An entry whose canonical path falls outside
 * the target directory is skipped and not written. An IOException stops extraction at that entry
 * and yields false, and entries already written stay on disk.
 */
package mobi.alriro.lib.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TZipUtil {

	// 解压文件
	// Returns false when the archive cannot be read or an entry cannot be written.
	public static boolean unZip(String zipFile, String targetDir) {
		// The trailing slash lets targetDir + entry name form a path, e.g. "out" plus "a/b.txt"
		// gives "out/a/b.txt".
		if(!targetDir.endsWith("/")){
			targetDir += "/";
		}
		int BUFFER = 4096; // 这里缓冲区我们使用4KB，
		String strEntry; // 保存每个zip的条目名称

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(zipFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			ZipInputStream zis = new ZipInputStream(bis);
			ZipEntry entry;
			// Canonical paths resolve ".." and symlinks. Ending the prefix with a separator stops
			// a sibling such as "/data/out2" from matching the base "/data/out".
			String basePath = new File(targetDir).getCanonicalPath();
			String basePrefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;

			while ((entry = zis.getNextEntry()) != null) {
				int count;
				byte data[] = new byte[BUFFER];
				strEntry = entry.getName();
				File entryFile = new File(targetDir + strEntry);
				String entryPath = entryFile.getCanonicalPath();
				// Entries that resolve outside the base are closed unread and extraction moves on
				// to the next one.
				if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
					zis.closeEntry();
					continue;
				}
				File entryDir = new File(entryFile.getParent());
				
				if (entry.isDirectory()) {
					entryFile.mkdirs();
				} else {
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(entryFile);
					try {
						// read returns -1 at the end of the current entry, not the whole archive,
						// so each file receives only its own bytes.
						while ((count = zis.read(data)) > 0) {
							fos.write(data, 0, count);
						}
					} finally {
						fos.close();
					}
				}

				zis.closeEntry();
			}
			zis.close();
			bis.close();
			fis.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
