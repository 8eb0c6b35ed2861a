/*
 * Tests the main window. Opening it creates an index in the working folder and fills the table
 * with every entry, newest creation date first. The search button filters by words, by the three
 * combos with their "NOT (...)" choices and by an inclusive range of index dates; an unparsable
 * date shows an error dialog. Also covered are delete with its confirmation, picking an entry by
 * clicking a sorted table, the About dialog and the Close button.
 */
package sk.pribelor.eindexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.store.FSDirectory;
import org.junit.Test;

import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.OperationTypeEnum;
import sk.pribelor.eindexer.enums.StatusTypeEnum;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.utils.Utils;
import sk.pribelor.lucene.LuceneWriter;

public class MainFrmTest extends GuiTestBase {

	/**
	 * Stores three entries with ids 1 to 3. Their creation dates order them Contract, Garden,
	 * Invoice from newest, and their index dates order them Garden, Contract, Invoice from latest.
	 */
	private void storeThree() throws Exception {
		store("Invoice for electricity", GroupTypeEnum.Home, OperationTypeEnum.Outcome, StatusTypeEnum.Payed,
				"01.03.2024", "01.03.2024 10:00:00");
		store("Contract with bank", GroupTypeEnum.Company, OperationTypeEnum.Neutral, StatusTypeEnum.Done,
				"15.03.2024", "20.03.2024 10:00:00");
		store("Garden invoice", GroupTypeEnum.Home, OperationTypeEnum.Outcome, StatusTypeEnum.ToDo,
				"30.03.2024", "05.03.2024 10:00:00");
	}

	/**
	 * Reads column 0 of every model row in listing order; it also checks that the count field
	 * shows the number of rows.
	 */
	private static List<String> rows(MainFrm frm) {
		JTable table = frm.getTableIndex().getTable();
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < table.getModel().getRowCount(); r++) {
			rows.add((String) table.getModel().getValueAt(r, 0));
		}
		assertEquals(String.valueOf(rows.size()), frm.getjTestFieldC().getText());
		return rows;
	}

	private static List<String> search(MainFrm frm, String words, String cat, String op, String status,
			String start, String end) {
		field(frm, 0).setText(words);
		combo(frm, 0).setSelectedItem(cat);
		combo(frm, 1).setSelectedItem(op);
		combo(frm, 2).setSelectedItem(status);
		field(frm, 1).setText(start);
		field(frm, 2).setText(end);
		button(frm, "Search").doClick();
		List<String> found = rows(frm);
		// Sorted so that assertions do not depend on listing order.
		Collections.sort(found);
		return found;
	}

	private static final String NOT_SET = "---- not set ----";

	@Test
	public void startMakesIndexThenListsEntriesNewestFirst() throws Exception {
		MainFrm frm = new MainFrm();
		// Even an empty working folder gets an index on the first start.
		assertTrue(DirectoryReader.indexExists(FSDirectory.open(new File(workDir, "index"))));
		assertEquals("E-Indexer ver. 1.2", frm.getTitle());
		assertEquals(Collections.emptyList(), rows(frm));
		assertEquals(9, combo(frm, 0).getItemCount());
		assertEquals(NOT_SET, combo(frm, 1).getItemAt(0));
		// Beside the plain values, the combos hold "not set" at index 0 and "NOT (...)" choices.
		assertEquals("NOT (Canceled)", combo(frm, 2).getItemAt(22));
		// The window and index handles are released before store() writes through its own writer.
		frm.dispose();
		Utils.closeAll();

		storeThree();
		frm = new MainFrm();
		// rows() keeps listing order here: newest creation date first, not index date first.
		assertEquals(Arrays.asList("Contract with bank", "Garden invoice", "Invoice for electricity"), rows(frm));
		assertEquals("15.03.2024", frm.getTableIndex().getTable().getModel().getValueAt(0, 5));
	}

	@Test
	public void searchMatchesEveryWordAsPrefix() throws Exception {
		storeThree();
		MainFrm frm = new MainFrm();
		// Every word matches as a prefix, without regard to case.
		assertEquals(Arrays.asList("Garden invoice", "Invoice for electricity"),
				search(frm, "inv", NOT_SET, NOT_SET, NOT_SET, "", ""));
		// Both words must match, so only Garden invoice has a word starting with "gard" and one
		// starting with "invoice".
		assertEquals(Arrays.asList("Garden invoice"), search(frm, "INVOICE gard", NOT_SET, NOT_SET, NOT_SET, "", ""));
		// A word of two letters is not extended to a prefix, and no entry has "ba" as a whole
		// word.
		assertEquals(Collections.emptyList(), search(frm, "ba", NOT_SET, NOT_SET, NOT_SET, "", ""));
		// Blank words add no condition, so all three entries return.
		assertEquals(3, search(frm, "  ", NOT_SET, NOT_SET, NOT_SET, "", "").size());
	}

	@Test
	public void searchNarrowsByEachComboAndItsNot() throws Exception {
		storeThree();
		MainFrm frm = new MainFrm();
		assertEquals(Arrays.asList("Garden invoice", "Invoice for electricity"),
				search(frm, "", "Home", NOT_SET, NOT_SET, "", ""));
		// "NOT (x)" keeps the entries whose value differs from x, and combined choices narrow each
		// other.
		assertEquals(Arrays.asList("Contract with bank"), search(frm, "", "NOT (Home)", NOT_SET, NOT_SET, "", ""));
		assertEquals(Arrays.asList("Contract with bank"), search(frm, "", NOT_SET, "Neutral", NOT_SET, "", ""));
		assertEquals(Arrays.asList("Garden invoice", "Invoice for electricity"),
				search(frm, "", NOT_SET, "NOT (Neutral)", NOT_SET, "", ""));
		assertEquals(Arrays.asList("Garden invoice"), search(frm, "", NOT_SET, NOT_SET, "ToDo", "", ""));
		assertEquals(Arrays.asList("Contract with bank", "Invoice for electricity"),
				search(frm, "", NOT_SET, NOT_SET, "NOT (ToDo)", "", ""));
		assertEquals(Arrays.asList("Invoice for electricity"),
				search(frm, "inv", "Home", "Outcome", "NOT (ToDo)", "", ""));
	}

	@Test
	public void searchBoundsDatesInclusiveAndShowsBadDate() throws Exception {
		storeThree();
		MainFrm frm = new MainFrm();
		// Bounds apply to the index date and include both ends: a start equal to Contract's index
		// date keeps Contract and the later Garden.
		assertEquals(Arrays.asList("Contract with bank", "Garden invoice"),
				search(frm, "", NOT_SET, NOT_SET, NOT_SET, "15.03.2024 00:00:00", ""));
		assertEquals(Arrays.asList("Contract with bank", "Invoice for electricity"),
				search(frm, "", NOT_SET, NOT_SET, NOT_SET, "", "15.03.2024 00:00:00"));
		// Equal start and end keep only the entry whose index date is exactly that moment.
		assertEquals(Arrays.asList("Contract with bank"),
				search(frm, "", NOT_SET, NOT_SET, NOT_SET, "15.03.2024 00:00:00", "15.03.2024 00:00:00"));

		Answers answers = new Answers("OK");
		// A bound without its time part fails to parse, and the table then lists all three entries
		// rather than the single match of the previous search.
		List<String> found = search(frm, "bank", NOT_SET, NOT_SET, NOT_SET, "15.03.2024", "");
		assertEquals(Arrays.asList("Error found: Message: Problem : Unparseable date: \"15.03.2024\""),
				answers.seen());
		assertEquals(3, found.size());
	}

	@Test
	public void deleteRemovesOnlySelectedEntry() throws Exception {
		storeThree();
		MainFrm frm = new MainFrm();
		// With no row selected, Delete shows no dialog; stopNow ends the wait and returns an empty
		// list.
		Answers answers = new Answers("No");
		frm.getjDelButton().doClick();
		assertEquals(Collections.emptyList(), answers.stopNow());
		assertEquals(3, rows(frm).size());

		JTable table = frm.getTableIndex().getTable();
		// Row 1 is Garden invoice in creation-date order, and the confirmation names that entry.
		table.setRowSelectionInterval(1, 1);
		answers = new Answers("Yes");
		frm.getjDelButton().doClick();
		assertEquals(Arrays.asList("Delete: Would You Like to delete entry 'Garden invoice'?"), answers.seen());
		assertEquals(Arrays.asList("Contract with bank", "Invoice for electricity"), rows(frm));
		assertEquals(2, indexed().size());
	}

	@Test
	public void clickPicksSortedRowAndClickBelowRowsSelectsNothing() throws Exception {
		storeThree();
		MainFrm frm = new MainFrm();
		JTable table = frm.getTableIndex().getTable();
		// Toggling twice sorts column 0 descending, so view row 0 holds "Invoice for electricity".
		table.getRowSorter().toggleSortOrder(0);
		table.getRowSorter().toggleSortOrder(0);
		table.setRowSelectionInterval(0, 0);
		// A single click at (5,5) falls on view row 0, and the selected item follows that view row
		// through the sorter.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		assertEquals("Invoice for electricity", frm.getTableIndex().getSelItem().getDecription());

		table.clearSelection();
		// At y = 200, below the three rows, a click with nothing selected leaves no selected item.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 200, 1, false));
		assertNull(frm.getTableIndex().getSelItem());
	}

	@Test
	public void aboutOpensFromMenuAndCloses() {
		MainFrm frm = new MainFrm();
		frm.getMenuItemAbout().doClick();
		About about = window(About.class);
		assertNotNull(about);
		List<String> labels = new ArrayList<>();
		for (JLabel l : all(about, JLabel.class)) {
			// Keeps each label's text before its colon, dropping the values.
			labels.add(l.getText().replaceAll(":.*", ""));
		}
		assertEquals(Arrays.asList("Company", "Homepage", "Version", "Last update"), labels);
		button(about, "Close").doClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void closeReleasesIndexAndWindow() throws Exception {
		MainFrm frm = new MainFrm();
		// Opens the program's writer first, so Close has a writer to release.
		Utils.getLuceneWriter(TypeOfIndexEnum.INDEX);
		button(frm, "Close").doClick();
		assertFalse(frm.isDisplayable());
		// The test expects a fresh writer on the same index to open and close without error after
		// Close.
		new LuceneWriter(TypeOfIndexEnum.INDEX).close();
	}

	/** Opens the entry on the table's row as a double-click does. */
	static void doubleClick(MainFrm frm, int row) {
		JTable table = frm.getTableIndex().getTable();
		table.setRowSelectionInterval(row, row);
		// Click count 2 makes this a double-click, and y lands 5 pixels into the given row: row 0
		// gives y = 5.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5,
				5 + row * table.getRowHeight(), 2, false));
	}
}
