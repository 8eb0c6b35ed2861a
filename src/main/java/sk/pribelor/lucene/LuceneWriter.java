/*
 * Adds, replaces and deletes RecordDataDTO documents in one index type through a single
 * IndexWriter, held from construction until close. Every change is committed at once, so a reader
 * opened afterwards sees it. Documents are keyed by the string form of the record id. addData
 * assigns that id when it is missing, and updateData and deleteData use it to find documents.
 */
package sk.pribelor.lucene;

import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.IntField;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.MultiFields;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.Terms;
import org.apache.lucene.index.TermsEnum;

import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.lucene.defs.ILuceneWriter;

/**
 * Lucene writer implementation providing functionalities for editting data.
 */
public class LuceneWriter extends LuceneBase implements ILuceneWriter {

	private IndexWriter writer;

	public LuceneWriter(final TypeOfIndexEnum indexType) {

		try {
			// Create a new IndexWriter:
			IndexWriterConfig config = new IndexWriterConfig(LUCENE_VERSION, ANALYZER);
			// CREATE_OR_APPEND builds a new index in an empty directory and otherwise keeps the
			// existing documents.
			config.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
			writer = new IndexWriter(openIndex(indexType), config);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public void addData(final RecordDataDTO data) throws IOException {

		Integer dataVal = data.getDocId();
		if (dataVal == null) {
			// A missing id becomes the highest id term in the index plus one. maxDoc()+1 could clash,
			// because maxDoc falls when a segment left with no live documents is dropped. Ids need
			// not be contiguous.
			int maxId = 0;
			// A reader opened from the writer also sees uncommitted changes. Terms come in byte
			// order, so "10" precedes "3", and the maximum is therefore taken over all of them:
			// ids 3 and 10 give new id 11. An empty index has no id terms and gives 1.
			try (DirectoryReader reader = DirectoryReader.open(writer, true)) {
				Terms ids = MultiFields.getTerms(reader, ID_FIELD);
				TermsEnum idsEnum = ids == null ? null : ids.iterator(null);
				while (idsEnum != null && idsEnum.next() != null) {
					maxId = Math.max(maxId, Integer.parseInt(idsEnum.term().utf8ToString()));
				}
			}
			data.setDocId(maxId + 1);
		}

		// Create a new document with fields:
		Document doc = getLuceneDocument(data);
		writer.addDocument(doc);

		writer.commit();
	}

	@Override
	public void updateData(final RecordDataDTO data) throws IOException {

		Term term = new Term(ID_FIELD, String.valueOf(data.getDocId()));

		Document doc = getLuceneDocument(data);
		// updateDocument removes every document with this id and adds the new one as a single
		// step. If none matches, it just adds.
		writer.updateDocument(term, doc);

		writer.commit();
	}

	/**
	 * Create Lucence document from {@link RecordDataDTO}.
	 * 
	 * @param data
	 * @return
	 */
	private static Document getLuceneDocument(final RecordDataDTO data) {
		// Every field is stored so LuceneReader can rebuild the record. Id and path are
		// StringFields, matched only as whole values, and the description is analysed text.
		// Category, dates, operation type and state must be non-null because they are
		// dereferenced. Operation and state are indexed as longs and category as an int, which the
		// reader's query terms rely on.
		Document doc = new Document();
		// String field can be used for searching
		doc.add(new StringField(ID_FIELD, String.valueOf(data.getDocId()), Field.Store.YES));

		// Version 1
		doc.add(new IntField(VERSION_FIELD, data.getVersion(), Field.Store.YES));
		doc.add(new TextField(DESCRPTION_FIELD, data.getDecription(), Field.Store.YES));
		doc.add(new IntField(CATEGORY_FIELD, data.getCategory().getId(), Field.Store.YES));
		doc.add(new StringField(PATH_FIELD, data.getFilePath(), Field.Store.YES));
		doc.add(new LongField(INDEX_DATE_FIELD, data.getIndexDate().getTime(), Field.Store.YES));
		doc.add(new LongField(CREATE_DATE_FIELD, data.getCreationDate().getTime(), Field.Store.YES));
		doc.add(new LongField(OPERATION_FIELD, data.getOpType().getId(), Field.Store.YES));

		// Version 2
		doc.add(new LongField(FILE_LAST_MODIF_FIELD, data.getLastModified(), Field.Store.YES));
		doc.add(new LongField(FILE_LENGTH_FIELD, data.getLength(), Field.Store.YES));
		doc.add(new LongField(FILE_CRC_FIELD, data.getCrc(), Field.Store.YES));

		// Version 3
		doc.add(new LongField(STATE_FIELD, data.getState().getId(), Field.Store.YES));

		return doc;
	}

	@Override
	public void deleteData(final RecordDataDTO data) throws IOException {
		// A null id throws NullPointerException on intValue.
		deleteData(data.getDocId().intValue());
	}

	@Override
	public void deleteData(final int id) throws IOException {

		Term term = new Term(ID_FIELD, String.valueOf(id));

		writer.deleteDocuments(term);

		writer.commit();

		// Force remove unused files
		writer.deleteUnusedFiles();

	}

	@Override
	public void close() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				System.out.println(e);
			}
		}
		// Nulling the field makes a second close a no-op. A failing close is printed, not thrown.
		writer = null;
	}

}
