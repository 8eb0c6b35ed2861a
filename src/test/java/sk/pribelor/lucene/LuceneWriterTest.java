/*
 * Tests how entry ids are assigned and how search words become query terms. Entries are stored
 * through GuiTestBase.store and read back with indexed().
 */
package sk.pribelor.lucene;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import sk.pribelor.eindexer.GuiTestBase;
import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.OperationTypeEnum;
import sk.pribelor.eindexer.enums.StatusTypeEnum;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.utils.Utils;

public class LuceneWriterTest extends GuiTestBase {

	private RecordDataDTO add(String desc) throws Exception {
		return store(desc, GroupTypeEnum.Home, OperationTypeEnum.Outcome, StatusTypeEnum.Payed, "01.03.2024",
				"01.03.2024 10:00:00");
	}

	private static List<String> descriptions() throws Exception {
		List<String> list = new ArrayList<>();
		for (RecordDataDTO r : indexed()) {
			list.add(r.getDecription());
		}
		Collections.sort(list);
		return list;
	}

	@Test
	public void newEntryNeverTakesIdOfExistingEntry() throws Exception {
		add("Invoice for electricity");
		RecordDataDTO contract = add("Contract with bank");
		add("Garden invoice");
		Utils.getLuceneWriter(TypeOfIndexEnum.INDEX).deleteData(contract);
		Utils.closeAll();

		RecordDataDTO added = add("New one");
		assertEquals(Integer.valueOf(4), added.getDocId());
		Utils.getLuceneWriter(TypeOfIndexEnum.INDEX).deleteData(added);
		Utils.closeAll();
		assertEquals(Arrays.asList("Garden invoice", "Invoice for electricity"), descriptions());
	}

	@Test
	public void onlyWordsLongerThanTwoLettersBecomePrefixes() {
		// Splits on spaces and tabs; a word longer than two letters gains a trailing "*", a
		// shorter word stays as it is and "*" stays "*". An empty string gives an empty list.
		assertEquals(Arrays.asList("abc*", "ab", "x", "*"), LuceneBase.createLuceneWildcards(" abc ab\tx * "));
		assertEquals(Collections.emptyList(), LuceneBase.createLuceneWildcards(""));
	}
}
