/*
 * Archives the non-zip files of a directory into one timestamped zip in that same directory, then
 * deletes the archived files. It updates optional progress bars for the zip step and the delete
 * step. generateZipFile runs before cleanFiles, so if zipping fails, its RuntimeException ends
 * compreseDir before any file is deleted.
 */
package sk.pribelor.eindexer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JProgressBar;

public class ZipUtils {

	public static File[] getFileList(File fBackupDir) {

		// all files except .zip archives
		File[] listFiles = fBackupDir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File path, String name) {

				// Excluding archives keeps earlier backups from being zipped again or deleted.
				if (name.endsWith(".zip")) {
					return false;
				}

				return true;
			}
		});

		return listFiles;
	}

	public static void compreseDir(File fBackupDir, JProgressBar progressBar, JProgressBar progressBarD) {

		File[] listFiles = getFileList(fBackupDir);

		if (progressBar != null) {
			// An empty directory sets the bar to 100 of 100 to show completion, and no archive is
			// created.
			progressBar.setMaximum(listFiles.length > 0 ? listFiles.length
					: 100);

			if (listFiles.length == 0) {
				progressBar.setValue(100);
			}
		}

		if (listFiles.length == 0) {
			return;
		}

		SimpleDateFormat formater = new SimpleDateFormat("_yyyyMMdd_HHmmss");
		// The name is bkp, an underscore, the date as yyyyMMdd, an underscore, the time as HHmmss,
		// then .zip.
		generateZipFile(listFiles, fBackupDir, "bkp" + formater.format(new Date()) + ".zip", progressBar);

		cleanFiles(listFiles, progressBarD);
	}
	
	
	public static void cleanFiles(File[] listFiles, JProgressBar progressBar) {

		if (progressBar != null) {
			progressBar.setMaximum(listFiles.length > 0 ? listFiles.length
					: 100);

			if (listFiles.length == 0) {
				progressBar.setValue(100);
			}
		}
		
		int count = 0;
		for (File f : listFiles) {
			// Each file moves the bar on by one, whether or not delete succeeds.
			f.delete();

			if (progressBar != null) {
				progressBar.setValue(++count);
			}
		}
	}

	private static void generateZipFile(File[] listFiles, File destDir, String zipFilename, JProgressBar progressBar) {

		final int BUFFER = 1024;
		byte[] buf = new byte[BUFFER];
		try {
			destDir.mkdirs();

			String zipFullFilename = new File(destDir, zipFilename).getAbsolutePath();
			// Create the ZIP file. Both streams are closed even when reading or writing fails.
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFullFilename))) {

				int count = 0;
				// Compress the files
				for (File filename : listFiles) {

					try (FileInputStream in = new FileInputStream(filename)) {

						// Add ZIP entry to output stream.
						out.putNextEntry(new ZipEntry(filename.getName()));

						// Transfer bytes from the file to the ZIP file
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}

						// Complete the entry
						out.closeEntry();
					}

					count++;

					if (progressBar != null) {
						progressBar.setValue(count);
					}
				}
			}

		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
