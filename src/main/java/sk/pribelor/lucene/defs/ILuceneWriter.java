/*
 * Contract for changing indexed RecordDataDTO entries: add, update, or delete by record or int id,
 * then close.
 */
package sk.pribelor.lucene.defs;

import java.io.IOException;

import sk.pribelor.eindexer.dto.RecordDataDTO;

public interface ILuceneWriter {

	void addData(RecordDataDTO data) throws IOException;

	void updateData(RecordDataDTO data) throws IOException;

	void deleteData(RecordDataDTO data) throws IOException;

	void deleteData(int id) throws IOException;

	void close();
}
