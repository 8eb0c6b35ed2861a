/*
 * Opens the on-disk index directory for an index type and builds Lucene wildcard terms from search
 * text. Subclasses share its Lucene version, analyzer and field names, so the writer that stores a
 * field and the reader that queries it use the same name and the same analysis. The wildcard
 * helpers are static and need no open index.
 */
package sk.pribelor.lucene;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.utils.Utils;

/**
 * Abstract class that indicates Lucene base functionality - mainly open index.
 */
public abstract class LuceneBase {
	
	protected static final Version LUCENE_VERSION = Version.LUCENE_43;

	/**
	 * One analyzer instance is shared by every reader and writer, so indexed text and parsed
	 * queries are split and lowercased alike.
	 */
	protected static final StandardAnalyzer ANALYZER = new StandardAnalyzer(LUCENE_VERSION);

	protected static final String ID_FIELD = "index";

	protected static final String DESCRPTION_FIELD = "desc";

	protected static final String CATEGORY_FIELD = "category";

	protected static final String PATH_FIELD = "path";

	protected static final String INDEX_DATE_FIELD = "indexDate";

	protected static final String CREATE_DATE_FIELD = "createDate";

	protected static final String VERSION_FIELD = "version";

	protected static final String OPERATION_FIELD = "operation";

	protected static final String STATE_FIELD = "state";

	protected static final String FILE_LAST_MODIF_FIELD = "fileLM";

	protected static final String FILE_LENGTH_FIELD = "fileLength";

	protected static final String FILE_CRC_FIELD = "fileCRC";

	public static final int MIN_STR_LENGTH = 2;

	public Directory openIndex(final TypeOfIndexEnum indexType) throws IOException {
		File fDir = Utils.getOutputDir(indexType);
		if (!fDir.exists()) {
			fDir.mkdirs();
		}
		// mkdirs can fail without throwing, so existence is checked again and a missing directory
		// stops the open with a RuntimeException.
		if (!fDir.exists()) {
			throw new RuntimeException("Direcotry '" + fDir.getAbsolutePath() + "' not exist!");
		}

		Directory index = FSDirectory.open(fDir);

		return index;
	}

	/**
	 * Method create list of wildcards for lucence query from String.
	 * 
	 * @param wordsAsStr
	 * @return
	 */
	public static List<String> createLuceneWildcards(final String wordsAsStr) {
		return createLuceneWildcards(Utils.stringTokenizer(wordsAsStr));
	}

	/**
	 * Method create list of wildcards for lucence query from list of words.
	 * 
	 * @param words
	 * @return
	 */
	public static List<String> createLuceneWildcards(final List<String> words) {
		List<String> listWildcards = new ArrayList<>();

		for (String word : words) {
			// Only words longer than MIN_STR_LENGTH become prefix wildcards: "ab" stays "ab" while
			// "abc" becomes "abc*". An empty word list gives an empty result.
			if (word.length() > MIN_STR_LENGTH) {
				word += "*";
			}
			listWildcards.add(word);
		}

		return listWildcards;
	}

}
