/*
 * Tests the add and edit windows and the reading of file values. NewEntry's Save checks its fields
 * in a fixed order, shows the first failure as a message and stays open; once every field passes,
 * it stores a record carrying the file's length, timestamp and CRC32, then closes. EditEntry's
 * Save replaces the record under the same id. When the file no longer matches the stored values,
 * EditEntry asks once per differing value, and a refusal stops the save. NewEntry's text fields
 * are description, file, index date and creation date, in that order, and its combos are category,
 * operation and state.
 */
package sk.pribelor.eindexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.Test;

import sk.pribelor.eindexer.dto.FileInfoDTO;
import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.OperationTypeEnum;
import sk.pribelor.eindexer.enums.StatusTypeEnum;
import sk.pribelor.eindexer.literals.ISystem;
import sk.pribelor.eindexer.utils.Utils;

public class EntryTest extends GuiTestBase {

	/**
	 * Opens the add window through the main window's button and checks that it is the add window.
	 */
	private NewEntry openAdd(MainFrm frm) {
		frm.getjAddButton().doClick();
		NewEntry add = window(NewEntry.class);
		assertEquals("Add entry", add.getTitle());
		return add;
	}

	/** Presses Save and returns the one dialog it shows. */
	private static String save(java.awt.Container window) throws Exception {
		// Started before the click because Save shows a modal message; the single reply OK closes
		// it.
		Answers answers = new Answers("OK");
		button(window, "Save").doClick();
		return answers.seen().get(0);
	}

	@Test
	public void addStoresEntryWithFileValues() throws Exception {
		MainFrm frm = new MainFrm();
		NewEntry add = openAdd(frm);
		File f = file("bill.pdf", "some bill");
		field(add, 0).setText("Water bill");
		combo(add, 0).setSelectedItem("Company");
		combo(add, 1).setSelectedItem("Income");
		combo(add, 2).setSelectedItem("Sent");
		field(add, 1).setText(f.getAbsolutePath());
		field(add, 2).setText("02.01.2025");
		field(add, 3).setText("03.01.2025 08:30:00");
		button(add, "Save").doClick();

		assertFalse(add.isShowing());
		assertEquals("Water bill", frm.getTableIndex().getTable().getModel().getValueAt(0, 0));
		RecordDataDTO stored = indexed().get(0);
		// The first entry in an empty index gets id 1.
		assertEquals(Integer.valueOf(1), stored.getDocId());
		assertEquals(GroupTypeEnum.Company, stored.getCategory());
		assertEquals(OperationTypeEnum.Income, stored.getOpType());
		assertEquals(StatusTypeEnum.Sent, stored.getState());
		assertEquals("02.01.2025", ISystem.sdf.format(stored.getIndexDate()));
		assertEquals("03.01.2025 08:30:00", ISystem.sdfLong.format(stored.getCreationDate()));
		// "some bill" is 9 bytes in UTF-8, so the stored length is 9.
		assertEquals(9, stored.getLength());
		assertEquals(f.lastModified(), stored.getLastModified());
	}

	@Test
	public void saveChecksFieldsInOrderAndStaysOpen() throws Exception {
		NewEntry add = openAdd(new MainFrm());
		// Each step fills in the field whose message just appeared, so the next Save shows the
		// next check in order.
		assertEquals("RuntimeException: Message: Description is empty!", save(add));
		field(add, 0).setText("Water bill");
		assertEquals("RuntimeException: Message: Category not set!", save(add));
		// Index 1 is chosen because index 0 counts as not set.
		combo(add, 0).setSelectedIndex(1);
		assertEquals("RuntimeException: Message: Operation not set!", save(add));
		combo(add, 1).setSelectedIndex(1);
		assertEquals("RuntimeException: Message: State not set!", save(add));
		combo(add, 2).setSelectedIndex(1);
		assertEquals("RuntimeException: Message: File is empty!", save(add));
		field(add, 1).setText(new File(workDir, "missing.pdf").getAbsolutePath());
		// A path to a file that does not exist fails with a message that starts with the working
		// folder's path.
		assertTrue(save(add).startsWith("RuntimeException: Message: " + workDir));
		field(add, 1).setText(file("bill.pdf", "x").getAbsolutePath());
		field(add, 2).setText("2.1.");
		// An index date without the year's full form or any time is rejected by the date parser.
		assertEquals("ParseException: Message: Unparseable date: \"2.1.\"", save(add));

		// After all these failures the window stays open and nothing was stored.
		assertTrue(add.isShowing());
		assertEquals(Collections.emptyList(), indexed());
	}

	@Test
	public void editFromTableBrowsesVerifiesAndReplacesEntry() throws Exception {
		// Old bill has the later dates, so it is row 0 in the table and the row that the
		// double-click opens.
		store("Old bill", GroupTypeEnum.Home, OperationTypeEnum.Outcome, StatusTypeEnum.Payed, "01.03.2024",
				"01.03.2024 10:00:00");
		store("Other bill", GroupTypeEnum.Misc, OperationTypeEnum.Income, StatusTypeEnum.Hold, "01.02.2024",
				"01.02.2024 10:00:00");
		MainFrm frm = new MainFrm();
		MainFrmTest.doubleClick(frm, 0);
		EditEntry edit = window(EditEntry.class);
		assertEquals("Edit entry", edit.getTitle());
		// In the edit window, text field 0 shows the id prefixed with '#', 2 the description, 3
		// the file, 4 the index date and 5 the creation date.
		assertEquals("#1", field(edit, 0).getText());
		assertEquals("3", field(edit, 1).getText());
		assertEquals("Old bill", field(edit, 2).getText());
		assertEquals("Home", combo(edit, 0).getSelectedItem());
		assertEquals("Outcome", combo(edit, 1).getSelectedItem());
		assertEquals("Payed", combo(edit, 2).getSelectedItem());
		// The index date field shows today's date, not the stored one.
		assertEquals(ISystem.sdf.format(new java.util.Date()), field(edit, 4).getText());
		assertEquals("01.03.2024 10:00:00", field(edit, 5).getText());

		File other = file("new.pdf", "a longer new bill");
		// The first reply is a path for the Browse file chooser and the second dismisses Verify's
		// status message.
		Answers answers = new Answers(other.getAbsolutePath(), "OK");
		button(edit, "Browse").doClick();
		assertEquals(other.getAbsolutePath(), field(edit, 3).getText());
		button(edit, "Verify").doClick();
		assertEquals("Verification: Message: Status ok", answers.seen().get(1));

		field(edit, 2).setText("New bill");
		combo(edit, 2).setSelectedItem("Done");
		button(edit, "Save").doClick();
		assertFalse(edit.isShowing());
		assertEquals("New bill", frm.getTableIndex().getTable().getModel().getValueAt(0, 0));
		List<RecordDataDTO> stored = indexed();
		assertEquals(2, stored.size());
		// The edited entry keeps id 1 and takes the new file's length: "a longer new bill" is 17
		// bytes. The other entry is still there, so the edit replaced a record rather than adding
		// one.
		assertEquals(Integer.valueOf(1), stored.get(0).getDocId());
		assertEquals(StatusTypeEnum.Done, stored.get(0).getState());
		assertEquals(17, stored.get(0).getLength());
		assertEquals("Other bill", stored.get(1).getDecription());
	}

	@Test
	public void refusedMismatchSavesNothing() throws Exception {
		RecordDataDTO data = store("Old bill", GroupTypeEnum.Home, OperationTypeEnum.Outcome,
				StatusTypeEnum.Payed, "01.03.2024", "01.03.2024 10:00:00");
		File f = new File(data.getFilePath());
		// Rewrites the file from 8 bytes ("Old bill") to 16 ("Old bill changed") while restoring
		// its timestamp, so only length and CRC differ.
		Files.write(f.toPath(), "Old bill changed".getBytes("UTF-8"));
		f.setLastModified(data.getLastModified());
		MainFrm frm = new MainFrm();
		MainFrmTest.doubleClick(frm, 0);
		EditEntry edit = window(EditEntry.class);
		field(edit, 2).setText("New bill");

		// With an empty file field Save fails before any file comparison.
		field(edit, 3).setText("");
		assertEquals("RuntimeException: Message: File is empty!", save(edit));
		field(edit, 3).setText(f.getAbsolutePath());
		// Yes accepts the length update, No refuses the CRC update; the refusal surfaces as a
		// RuntimeException message, and OK closes it.
		Answers answers = new Answers("Yes", "No", "OK");
		button(edit, "Save").doClick();
		assertEquals(Arrays.asList("Warning: File length mismatch (8 / 16)! Update item?",
				"Warning: File CRC mismatch (" + data.getCrc() + " / " + crc("Old bill changed") + ")! Update item?",
				"RuntimeException: Message: File CRC mismatch (" + data.getCrc() + " / " + crc("Old bill changed")
						+ ")!"),
				answers.seen());
		// The refused save leaves the window open and the stored record unchanged, still with
		// length 8.
		assertTrue(edit.isShowing());
		assertEquals("Old bill", indexed().get(0).getDecription());
		assertEquals(8, indexed().get(0).getLength());
	}

	@Test
	public void fileInformationsReadLengthTimeAndCrc() throws Exception {
		StringBuilder text = new StringBuilder();
		// Three hundred lines make the file longer than 2048 bytes, as asserted below, so the CRC
		// matches only if it covers the whole content.
		for (int i = 0; i < 300; i++) {
			text.append("line ").append(i).append('\n');
		}
		File f = file("long.txt", text.toString());
		FileInfoDTO info = Utils.getFileInformations(f.getAbsolutePath());
		assertEquals(f.length(), info.getLength());
		assertTrue(f.length() > 2048);
		assertEquals(f.lastModified(), info.getLastModified());
		assertEquals(crc(text.toString()), info.getCrc());
	}

	/**
	 * Computes CRC32 over the UTF-8 bytes, the same encoding that file() writes.
	 */
	private static long crc(String text) throws Exception {
		CRC32 crc = new CRC32();
		crc.update(text.getBytes("UTF-8"));
		return crc.getValue();
	}
}
