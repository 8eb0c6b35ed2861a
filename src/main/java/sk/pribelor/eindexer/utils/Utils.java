/*
 * Static helpers for string checks, dialogs, file checksums, grid constraints, category lists and
 * Lucene access. Readers and writers are cached per index type in two static maps. The getters
 * create one on first request and reuse it after that. resetReaders closes and drops the readers
 * so the next request opens a fresh one, and closeAll closes the writers and then the readers.
 */
package sk.pribelor.eindexer.utils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.CRC32;

import javax.swing.JOptionPane;

import sk.pribelor.eindexer.dto.FileInfoDTO;
import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.literals.ISystem;
import sk.pribelor.lucene.LuceneReader;
import sk.pribelor.lucene.LuceneWriter;
import sk.pribelor.lucene.defs.ILuceneReader;
import sk.pribelor.lucene.defs.ILuceneWriter;

public class Utils {

	public static boolean aboutDialog = false;
	public static boolean searchDialog = false;

	private static Map<TypeOfIndexEnum, ILuceneReader> readers = new HashMap<TypeOfIndexEnum, ILuceneReader>();
	private static Map<TypeOfIndexEnum, ILuceneWriter> writers = new HashMap<TypeOfIndexEnum, ILuceneWriter>();
	
	public static boolean isEmpty(String str) {

		if (str == null || str.length() == 0) {
			return true;
		}
		return false;
	}

	public static boolean isBlank(String str) {

		if (isEmpty(str)) {
			return true;
		}

		// All whitespace is removed first, so a string of only spaces, tabs and newlines counts as
		// blank, while one with any other character does not.
		String str1 = str.replaceAll("\\s+", "");

		return isEmpty(str1);

	}

	public static List<String> stringTokenizer(String str) {

		List<String> list = new ArrayList<String>();

		// Splits on space, tab, newline, carriage return and form feed; a run of delimiters yields
		// no empty tokens.
		StringTokenizer st = new StringTokenizer(str);
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}

		return list;
	}

	public static void showDialog(String title, String msg) {

		if (title == null) {
			title = "Runtime error";
		}

		if (msg == null) {
			msg = "null";
		}

		JOptionPane.showMessageDialog(null, "Message: " + msg, title,
				JOptionPane.PLAIN_MESSAGE);
	}

	public static int showYNDialog(String title, String msg) {

		// Returns the JOptionPane answer code: YES_OPTION, NO_OPTION, or CLOSED_OPTION when the
		// dialog is dismissed.
		return JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.YES_NO_OPTION);
	}
	
	
	public static FileInfoDTO getFileInformations(String file) {

		FileInfoDTO fileInfo = new FileInfoDTO();

		try {
			File f = new File(file);

			fileInfo.setPath(file);
			fileInfo.setLastModified(f.lastModified());
			fileInfo.setLength(f.length());

			// The CRC32 covers the whole content, read in 1024-byte chunks. For a missing file,
			// File reports a size and time of 0, but opening the file here throws, and the error
			// is rethrown unchecked with only its message.
			try (FileInputStream fis = new FileInputStream(file)) {
				CRC32 crc = new CRC32();

				byte[] dataBytes = new byte[1024];

				int nread = 0;
				while ((nread = fis.read(dataBytes)) != -1) {
					crc.update(dataBytes, 0, nread);
				}

				fileInfo.setCrc(crc.getValue());
			}

			return fileInfo;

		} catch (Exception e) {

			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
	
	

	public static File getOutputDir(TypeOfIndexEnum indexType) {

		// The path is relative to the JVM working directory, so BACKUP maps to user.dir/backup;
		// this method does not create the directory.
		File fDir = new File(System.getProperty("user.dir"), indexType.getDir());

		return fDir;
	}

	public static GridBagConstraints setGrid(int posX, int posY) {
		return setGrid(posX, posY, 1);
	}

	public static GridBagConstraints setGrid(int posX, int posY, int width) {

		GridBagConstraints gridPos = new GridBagConstraints();

		gridPos.gridx = posX;
		gridPos.gridy = posY;
		gridPos.gridwidth = width;
		// Leaves a five-pixel gap on every side of the cell.
		gridPos.insets = new Insets(5, 5, 5, 5);

		return gridPos;
	}

	public static String[] getCategories() {

		String[] cats = new String[GroupTypeEnum.values().length];

		int index = 0;
		for(GroupTypeEnum cat: GroupTypeEnum.values()) {
			cats[index++] = cat.toString();
		}

		return cats;
	}

	public static String[] getSearchCategories() {

		// Holds the unset placeholder, then each category, then each category negated as NOT
		// (...). With four categories that is 1 + 4 + 4 = 9 entries.
		String[] cats = new String[2 * GroupTypeEnum.values().length + 1];

		cats[0] = ISystem.NOT_SET;
		int index = 1;
		for(GroupTypeEnum cat: GroupTypeEnum.values()) {
			cats[index++] = cat.toString();
		}

		for(GroupTypeEnum cat: GroupTypeEnum.values()) {
			cats[index++] = "NOT (" + cat.toString() + ")";
		}

		return cats;
	}

	public static ILuceneReader getLuceneReader(TypeOfIndexEnum index) {

		ILuceneReader iLuceneReader = readers.get(index);
		
		if (iLuceneReader == null) {
			iLuceneReader = new LuceneReader(index);
			readers.put(index, iLuceneReader);
		}
		
		return iLuceneReader;
	}
	
	public static ILuceneWriter getLuceneWriter(TypeOfIndexEnum index) {

		ILuceneWriter iLuceneWriter = writers.get(index);
		
		if (iLuceneWriter == null) {
			iLuceneWriter = new LuceneWriter(index);
			writers.put(index, iLuceneWriter);
		}
		
		return iLuceneWriter;
	}
	
	
	public static void resetReaders() {
		
		// NotifyHelper.reloadData calls this before the main frame reloads, so the reload reads
		// the index through new readers.
		for(ILuceneReader reader : readers.values()) {
			reader.close();
		}

		readers.clear();
	}
	public static void closeAll() {

		// Writers are closed before readers, and both maps are emptied so that later getter calls
		// create new instances.
		for(ILuceneWriter writer : writers.values()) {
			writer.close();
		}
		writers.clear();

		for(ILuceneReader reader : readers.values()) {
			reader.close();
		}
		
		readers.clear();
	}
	
}
