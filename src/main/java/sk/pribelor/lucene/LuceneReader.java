/*
 * Searches one index type. The constructor opens a reader, first creating an empty index if none
 * exists, and searchData turns a SearchCriteria into a Boolean query, runs it and rebuilds each
 * hit into a RecordDataDTO. Numeric filters must be encoded the same way the writer indexes them.
 * Which fields are read back depends on the version number stored with each document. The reader
 * is opened once, so it sees the index as it was at that point, and close releases it.
 */
package sk.pribelor.lucene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopFieldDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.BytesRef;
import org.apache.lucene.util.NumericUtils;

import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.OperationTypeEnum;
import sk.pribelor.eindexer.enums.StatusTypeEnum;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.literals.ISystem;
import sk.pribelor.lucene.defs.ILuceneReader;
import sk.pribelor.lucene.defs.SearchCriteria;

/**
 * Lucene reader implementation providing functionalities for searching and other.
 */
public class LuceneReader extends LuceneBase implements ILuceneReader {

	private IndexReader reader;

	private TypeOfIndexEnum indexType;

	/**
	 * Opening fails with a RuntimeException wrapping the cause, so a constructed instance holds an
	 * open reader until close is called.
	 */
	public LuceneReader(TypeOfIndexEnum indexType) {
		this.indexType = indexType;

		try {
			reader = getReader(this.indexType);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public List<RecordDataDTO> searchData(final SearchCriteria criteria) throws ParseException, IOException {
		List<RecordDataDTO> list = new ArrayList<>();

		Query q = getQuery(criteria);

		IndexSearcher searcher = new IndexSearcher(reader);
		// Hits are ordered by creation time, newest first because reverse is true, and at most
		// criteria.getMaxItems() are returned.
		Sort sort = new Sort(new SortField(CREATE_DATE_FIELD, SortField.Type.LONG, true));
		TopFieldDocs topDocs = searcher.search(q, criteria.getMaxItems(), sort);
		ScoreDoc[] hits = topDocs.scoreDocs;

		// Iterate through the results:
		System.out.println("Found " + hits.length + " hits.");
		for (int i = 0; i < hits.length; i++) {
			int docId = hits[i].doc;
			// Stored fields are loaded per hit, so the index must store every field that
			// getRecordData parses.
			Document d = searcher.doc(docId);
			list.add(getRecordData(d));
		}

		return list;
	}

	/**
	 * Method return Lucene {@link IndexReader} for given index type.
	 * 
	 * @param indexType
	 * @return
	 * @throws IOException
	 */
	private IndexReader getReader(final TypeOfIndexEnum indexType) throws IOException {
		// Any previous reader is closed before reopening, so one instance does not hold two
		// readers.
		if (reader != null) {
			close();
		}
		Directory dir = openIndex(indexType);
		// Opening a writer in CREATE_OR_APPEND mode and closing it commits an empty index, so
		// DirectoryReader.open below does not fail on a fresh directory.
		if (!DirectoryReader.indexExists(dir)) {
			LuceneWriter writer = new LuceneWriter(indexType);
			writer.close();
			System.out.println("New index created...");
		}
		reader = DirectoryReader.open(dir);
		return reader;
	}

	@Override
	public void close() {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				System.out.println(e);
			}
		}
		reader = null;
	}

	/**
	 * Method return {@link RecordDataDTO} for Lucene {@link Document}
	 * object.
	 * 
	 * @param d
	 * @return
	 */
	private static RecordDataDTO getRecordData(final Document d) {
		RecordDataDTO data = new RecordDataDTO();

		// A document without a stored version counts as version 0 and gets only the base fields.
		// Each higher version adds the fields read in the blocks below, and a field missing there
		// fails in parseLong or parseInt.
		int currVersion = 0;
		String versionStr = d.get(VERSION_FIELD);
		if (versionStr != null) {
			currVersion = Integer.parseInt(versionStr);
		}

		data.setVersion(ISystem.INDEX_VERSION);
		data.setDocId(Integer.parseInt(d.get(ID_FIELD)));
		data.setDecription(d.get(DESCRPTION_FIELD));
		data.setCategory(GroupTypeEnum.getType(Integer.parseInt(d.get(CATEGORY_FIELD))));
		data.setFilePath(d.get(PATH_FIELD));
		data.setIndexDate(new Date(Long.parseLong(d.get(INDEX_DATE_FIELD))));
		data.setCreationDate(new Date(Long.parseLong(d.get(CREATE_DATE_FIELD))));

		if (currVersion > ISystem.OLD_INDEX_VERSION0) {
			data.setOpType(OperationTypeEnum.getType(Integer.parseInt(d.get(OPERATION_FIELD))));
		}

		// Version 2
		if (currVersion > ISystem.OLD_INDEX_VERSION1) {
			data.setLastModified(Long.parseLong(d.get(FILE_LAST_MODIF_FIELD)));
			data.setLength(Long.parseLong(d.get(FILE_LENGTH_FIELD)));
			data.setCrc(Long.parseLong(d.get(FILE_CRC_FIELD)));
		}

		// Version 3
		if (currVersion > ISystem.OLD_INDEX_VERSION2) {
			data.setState(StatusTypeEnum.getType(Integer.parseInt(d.get(STATE_FIELD))));
		}

		return data;
	}

	/**
	 * Get lucene Query by seach criteria object.
	 * 
	 * @param criteria
	 * @return
	 * @throws ParseException
	 */
	private static Query getQuery(final SearchCriteria criteria) throws ParseException {
		Query q;

		BooleanQuery bQuery = new BooleanQuery();

		// Each word becomes a required MUST clause on the description field, so every word must
		// match: "log file" yields log* AND file*. Lowercasing matches the lowercase terms
		// StandardAnalyzer puts in the index.
		List<String> words = createLuceneWildcards(criteria.getWords().toLowerCase());

		for (String word : words) {
			QueryParser qParser = new QueryParser(LUCENE_VERSION, DESCRPTION_FIELD, ANALYZER);
			qParser.setDefaultOperator(QueryParser.Operator.OR);
			qParser.setAllowLeadingWildcard(true); // Allow leading wildcard
			q = qParser.parse(word); // Parse the word with its wildcard
			bQuery.add(q, BooleanClause.Occur.MUST);
		}

		if (criteria.getCategory() != null) {
			// Category is indexed as an IntField, so it is matched with an int-encoded term.
			// Operation and state are indexed as LongFields and need long-encoded terms, and a
			// mismatch would find nothing. Each negation flag turns its filter into an exclusion.
			q = getTermInt(CATEGORY_FIELD, criteria.getCategory().getId());
			bQuery.add(q, criteria.isCategoryNegation() ? BooleanClause.Occur.MUST_NOT : BooleanClause.Occur.MUST);
		}

		if (criteria.getOperation() != null) {
			q = getTermLong(OPERATION_FIELD, criteria.getOperation().getId());
			bQuery.add(q, criteria.isOperationNegation() ? BooleanClause.Occur.MUST_NOT : BooleanClause.Occur.MUST);
		}

		if (criteria.getStatus() != null) {
			q = getTermLong(STATE_FIELD, criteria.getStatus().getId());
			bQuery.add(q, criteria.isStatusNegation() ? BooleanClause.Occur.MUST_NOT : BooleanClause.Occur.MUST);
		}

		if (criteria.getStart() != null || criteria.getEnd() != null) {
			// A null bound leaves that end open, so a start alone selects every document indexed
			// at or after it. Both bounds are inclusive.
			Long start = criteria.getStart() == null ? null : criteria.getStart().getTime();
			Long end = criteria.getEnd() == null ? null : criteria.getEnd().getTime();
			Query range = NumericRangeQuery.newLongRange(INDEX_DATE_FIELD, start, end, true, true);

			bQuery.add(range, BooleanClause.Occur.MUST);
		}

		return bQuery;
	}

	/**
	 * Get integer query term.
	 * 
	 * @param field
	 * @param value
	 * @return
	 */
	private static Query getTermInt(final String field, final int value) {
		// Shift 0 gives the full-precision term that IntField indexes, so the TermQuery matches
		// the exact value. 6 bytes is the largest int encoding.
		BytesRef bytes = new BytesRef(6);
		NumericUtils.intToPrefixCoded(value, 0, bytes);
		Term term = new Term(field, bytes);

		return new TermQuery(term);
	}

	/**
	 * Get long query term.
	 * 
	 * @param field
	 * @param value
	 * @return
	 */
	private static Query getTermLong(final String field, final long value) {
		// This works like getTermInt but for LongField values, and a long encoding needs up to 11
		// bytes.
		BytesRef bytes = new BytesRef(11);
		NumericUtils.longToPrefixCoded(value, 0, bytes);
		Term term = new Term(field, bytes);

		return new TermQuery(term);
	}

}
