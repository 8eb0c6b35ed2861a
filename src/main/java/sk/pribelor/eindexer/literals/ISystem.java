/*
 * Application-wide constants: version labels, index format numbers, main window size, the table
 * row cap, a placeholder for unset values and shared date formats.
 */
package sk.pribelor.eindexer.literals;

import java.text.SimpleDateFormat;

public interface ISystem {

	public static final String VERSION = "1.2";

	public static final String COMPANY_NAME = "Example Software s.r.o.";
	public static final String COMPANY_URL = "www.examplesoft.example";

	public static final String LASTUP_DATE = "04.07.2013";

	public static final int OLD_INDEX_VERSION0 = 0;
	public static final int OLD_INDEX_VERSION1 = 1;
	public static final int OLD_INDEX_VERSION2 = 2;
	/**
	 * INDEX_VERSION follows this constant, and RecordDataDTO takes INDEX_VERSION as its default
	 * version.
	 */
	public static final int CURRENT_INDEX_VERSION2 = 3;
	public static final int INDEX_VERSION = CURRENT_INDEX_VERSION2;

	/**
	 * Placed first in the search category list built by Utils.getSearchCategories.
	 */
	public static final String NOT_SET = "---- not set ----";

	public static final int MAIN_FRM_WIDTH = 900;
	public static final int MAIN_FRM_HEIGHT = 500;

	public static final int MAX_VISIBLE_ITEMS = 500; //500 items in the table

	/**
	 * Shared formatters use a two-digit day and month and a four-digit year, separated by dots,
	 * and the long form adds 24-hour time. MyTableModel uses the short form for its Date column.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat ("dd.MM.yyyy");
	public static final SimpleDateFormat sdfLong = new SimpleDateFormat ("dd.MM.yyyy HH:mm:ss");
}
