/*
 * Tests the backup window. Pressing the main window's backup button, or running BackUpFrm.main,
 * writes a zip of the index into the "backup" folder under the working folder and reports it in a
 * message dialog. Each test starts an Answers thread before the click that opens a modal dialog,
 * so the click can return. The first test restores the new zip into a second working folder and
 * compares what both folders list. The second runs each window's own main method against the
 * working folder and ends by closing every window from its title bar.
 */
package sk.pribelor.eindexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.OperationTypeEnum;
import sk.pribelor.eindexer.enums.StatusTypeEnum;
import sk.pribelor.eindexer.utils.Utils;

public class BackUpFrmTest extends GuiTestBase {

	/**
	 * Returns the backup folder's names sorted, so the seeded zip, whose digits are lower, comes
	 * before the new one; the folder must already exist.
	 */
	private List<String> backupFolder() {
		String[] names = new File(workDir, "backup").list();
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	@Test
	public void backupZipsCopyOfEveryEntry() throws Exception {
		// Two stored entries give the index content to zip and known ids 1 and 2 to compare after
		// the restore.
		store("Invoice", GroupTypeEnum.Home, OperationTypeEnum.Outcome, StatusTypeEnum.Payed, "01.03.2024",
				"01.03.2024 10:00:00");
		store("Contract", GroupTypeEnum.Company, OperationTypeEnum.Neutral, StatusTypeEnum.Done, "15.03.2024",
				"20.03.2024 10:00:00");
		File backup = new File(workDir, "backup");
		backup.mkdirs();
		// Seeds an older zip and a non-zip file; after the backup the folder holds exactly two
		// names, the seeded zip and one new zip, so the non-zip file no longer counts among them.
		Files.write(new File(backup, "bkp_20200101_000000.zip").toPath(), new byte[] { 1 });
		Files.write(new File(backup, "_0.cfs").toPath(), new byte[] { 1 });

		MainFrm frm = new MainFrm();
		// Started before the click, which blocks on the modal message until this thread presses
		// OK.
		Answers answers = new Answers("OK");
		frm.getjBkpButton().doClick();
		assertEquals(Arrays.asList("Backup: Message: Backup done..."), answers.seen());
		assertEquals("Backup entries", window(BackUpFrm.class).getTitle());

		List<String> names = backupFolder();
		assertEquals(2, names.size());
		assertEquals("bkp_20200101_000000.zip", names.get(0));
		assertTrue(names.get(1), names.get(1).matches("bkp_\\d{8}_\\d{6}\\.zip"));

		// The zip holds a whole index: opened as the index of another working folder, it lists
		// the same entries under the same ids.
		File restored = Files.createTempDirectory("restored").toFile();
		File index = new File(restored, "index");
		index.mkdirs();
		// Each zip entry is copied flat into the second folder's "index" folder, the place the
		// program reads its index from.
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(new File(backup, names.get(1)).toPath()))) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				Files.copy(zip, new File(index, e.getName()).toPath());
			}
		}
		List<String> original = ids(indexed());
		// Releases the program's open index handles before user.dir changes, so the next read
		// opens the restored folder rather than reusing the first one.
		Utils.closeAll();
		System.setProperty("user.dir", restored.getAbsolutePath());
		List<String> copied = ids(indexed());
		// Contract, the later of the two entries, is listed first, and both keep the ids they had
		// before the backup.
		assertEquals(Arrays.asList("2 Contract", "1 Invoice"), copied);
		assertEquals(original, copied);
	}

	/**
	 * Turns each record into "docId description", for example "2 Contract", so that both ids and
	 * order are compared.
	 */
	private static List<String> ids(List<RecordDataDTO> list) {
		List<String> ids = new ArrayList<>();
		for (RecordDataDTO r : list) {
			ids.add(r.getDocId() + " " + r.getDecription());
		}
		return ids;
	}

	@Test
	public void windowsOwnMainsWorkOnWorkingFolder() throws Exception {
		About.main(null);
		assertNotNull(window(About.class));
		NewEntry.main(null);
		assertEquals("Add entry", window(NewEntry.class).getTitle());

		// EditEntry.main opens a record whose stored length is 1, timestamp 21 and CRC 12345, as
		// the expected messages show. The file written here holds "real", which is 4 bytes.
		EditEntry.main(null);
		EditEntry edit = window(EditEntry.class);
		File f = file("real.pdf", "real");
		field(edit, 3).setText(f.getAbsolutePath());
		// Verify asks about length, timestamp and CRC in that order; the three Yes replies accept
		// each update and OK dismisses the final status message.
		Answers answers = new Answers("Yes", "Yes", "Yes", "OK");
		button(edit, "Verify").doClick();
		List<String> seen = answers.seen();
		assertEquals("Warning: File length mismatch (1 / 4)! Update item?", seen.get(0));
		assertEquals("Warning: File timestamp mismatch (21 / " + f.lastModified() + ")! Update item?", seen.get(1));
		assertTrue(seen.get(2).startsWith("Warning: File CRC mismatch (12345 / "));
		assertEquals("Verification: Message: Status ok", seen.get(3));
		button(edit, "Save").doClick();
		RecordDataDTO saved = indexed().get(0);
		// The saved record keeps id 123 and takes the file's length of 4 in place of the stored 1.
		assertEquals(Integer.valueOf(123), saved.getDocId());
		assertEquals(4, saved.getLength());

		answers = new Answers("OK");
		// BackUpFrm.main backs up at once, with no button press; afterwards the folder holds one
		// zip and nothing else.
		BackUpFrm.main(null);
		assertEquals(Arrays.asList("Backup: Message: Backup done..."), answers.seen());
		assertEquals(1, backupFolder().size());
		assertEquals(Collections.emptyList(), Arrays.asList(new File(workDir, "backup").listFiles(
				(dir, name) -> !name.endsWith(".zip"))));

		// The title-bar close disposes each window, so none is left to keep the program running.
		for (Window w : Window.getWindows()) {
			// Only windows still showing are closed; after the closing event each must no longer
			// be displayable.
			if (w.isShowing()) {
				w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				assertFalse(w.getClass().getSimpleName(), w.isDisplayable());
			}
		}
	}
}
