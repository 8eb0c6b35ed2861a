/*
 * Contract for querying the index: searchData turns a SearchCriteria into RecordDataDTO results;
 * close releases the reader.
 */
package sk.pribelor.lucene.defs;

import java.io.IOException;
import java.util.List;

import org.apache.lucene.queryparser.classic.ParseException;

import sk.pribelor.eindexer.dto.RecordDataDTO;

public interface ILuceneReader {

	List<RecordDataDTO> searchData(SearchCriteria criteria) throws ParseException, IOException;

	void close();
}
