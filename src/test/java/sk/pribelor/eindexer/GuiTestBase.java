/*
 * Each test gets a fresh temporary folder set as user.dir, and the program's index and backup
 * folders are found under it. After each test every window is disposed, the program's index
 * handles are closed and the old user.dir comes back, so one test's files and windows never reach
 * the next. store() writes through the program's own writer and indexed() reads everything back
 * through its reader; window(), all(), button(), field() and combo() find Swing components by type
 * and by order. Answers runs beside the test and replies to the modal dialogs that block the test
 * thread.
 */
package sk.pribelor.eindexer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import sk.pribelor.eindexer.dto.FileInfoDTO;
import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.OperationTypeEnum;
import sk.pribelor.eindexer.enums.StatusTypeEnum;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.literals.ISystem;
import sk.pribelor.eindexer.utils.NotifyHelper;
import sk.pribelor.eindexer.utils.Utils;
import sk.pribelor.lucene.defs.SearchCriteria;

/**
 * Gives each test its own working folder, finds the windows' components, and answers the modal
 * dialogs that they open from another thread.
 */
public abstract class GuiTestBase {

	static {
		// MouseEvent's class set-up takes the AWT lock, while the toolkit thread builds mouse events
		// under that lock. Doing it before any window exists keeps the two from deadlocking.
		try {
			Class.forName(MouseEvent.class.getName());
		} catch (ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Read when the test instance is built, before setUpWorkDir replaces it, so that
	 * tearDownWorkDir can restore it.
	 */
	private final String userDir = System.getProperty("user.dir");

	protected File workDir;

	@Before
	public void setUpWorkDir() throws Exception {
		workDir = Files.createTempDirectory("eindexer").toFile();
		System.setProperty("user.dir", workDir.getAbsolutePath());
		NotifyHelper.registre(MainFrm.class, null);
	}

	@After
	public void tearDownWorkDir() {
		// Disposes every window AWT still knows, including hidden ones, so none carry over to the
		// next test.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
		// Index handles are closed while user.dir still points at the test folder.
		Utils.closeAll();
		System.setProperty("user.dir", userDir);
	}

	/**
	 * Writes content as UTF-8, so the file's length is the byte count: "real" gives 4.
	 */
	protected File file(String name, String content) throws Exception {
		File f = new File(workDir, name);
		Files.write(f.toPath(), content.getBytes("UTF-8"));
		return f;
	}

	/** Stores an entry through the program's writer, with the values of a real file. */
	protected RecordDataDTO store(String desc, GroupTypeEnum cat, OperationTypeEnum op, StatusTypeEnum state,
			String indexDate, String creationDate) throws Exception {
		RecordDataDTO data = new RecordDataDTO();
		data.setDecription(desc);
		data.setCategory(cat);
		data.setOpType(op);
		data.setState(state);
		// The file is named after the description and holds it, so the length equals the
		// description's byte count, for example 8 for "Old bill".
		data.setFilePath(file(desc + ".txt", desc).getAbsolutePath());
		data.setIndexDate(ISystem.sdf.parse(indexDate));
		data.setCreationDate(ISystem.sdfLong.parse(creationDate));
		FileInfoDTO info = Utils.getFileInformations(data.getFilePath());
		data.setLastModified(info.getLastModified());
		data.setLength(info.getLength());
		data.setCrc(info.getCrc());
		// addData assigns the record its docId, which callers read from the returned object.
		Utils.getLuceneWriter(TypeOfIndexEnum.INDEX).addData(data);
		// Closing after each write leaves no writer open when a window or a later store opens the
		// index.
		Utils.closeAll();
		return data;
	}

	protected static List<RecordDataDTO> indexed() throws Exception {
		SearchCriteria all = new SearchCriteria();
		// "*" as the words turns into a match-all term, so every entry is returned.
		all.setWords("*");
		List<RecordDataDTO> list = Utils.getLuceneReader(TypeOfIndexEnum.INDEX).searchData(all);
		// Resets the readers so that the next read sees writes made after this one.
		Utils.resetReaders();
		return list;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Window> T window(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return (T) w;
			}
		}
		return null;
	}

	/**
	 * Walks the tree depth first, a parent before its children, so the indexes used by field() and
	 * combo() follow the order in which components were added.
	 */
	protected static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	protected static JButton button(Container root, String text) {
		for (JButton b : all(root, JButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		// An AssertionError makes a missing button fail the test instead of returning null.
		throw new AssertionError("No button " + text);
	}

	protected static JTextField field(Container root, int i) {
		return all(root, JTextField.class).get(i);
	}

	@SuppressWarnings("unchecked")
	protected static JComboBox<String> combo(Container root, int i) {
		return all(root, JComboBox.class).get(i);
	}

	/**
	 * Answers the next dialogs in turn: an option dialog by pressing the button with the reply's
	 * text, a file chooser by choosing the reply's path. Each dialog is recorded as "title: message".
	 */
	protected static class Answers extends Thread {

		/**
		 * Replies are used in order, one per newly seen dialog; the thread stops when they run
		 * out.
		 */
		private final Deque<String> replies;

		/**
		 * Synchronized because this thread adds to it while the test thread copies it.
		 */
		private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

		/**
		 * Dialogs already answered are skipped, so a dialog that is still closing does not consume
		 * a second reply.
		 */
		private final List<Window> done = new ArrayList<>();

		public Answers(String... replies) {
			this.replies = new ArrayDeque<>(Arrays.asList(replies));
			setDaemon(true);
			start();
		}

		@Override
		public void run() {
			// Gives up after 20 seconds even if replies remain.
			long end = System.currentTimeMillis() + 20000;
			try {
				while (!replies.isEmpty() && System.currentTimeMillis() < end) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && !done.contains(w)) {
							done.add(w);
							Thread.sleep(100);
							answer((JDialog) w, replies.poll());
						}
					}
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				// Any exception, such as no option pane in the dialog, ends the thread and is
				// recorded in seen as text, so the test's comparison shows it.
				seen.add(e.toString());
			}
		}

		private void answer(JDialog dialog, String reply) throws Exception {
			// A file chooser gets the reply as a path, and the record reads "title: path".
			List<JFileChooser> choosers = all(dialog.getContentPane(), JFileChooser.class);
			if (!choosers.isEmpty()) {
				seen.add(dialog.getTitle() + ": " + reply);
				// Runs on the event thread and waits; approveSelection closes the chooser as
				// pressing its approve button does.
				SwingUtilities.invokeAndWait(() -> {
					choosers.get(0).setSelectedFile(new File(reply));
					choosers.get(0).approveSelection();
				});
				return;
			}
			JOptionPane pane = all(dialog.getContentPane(), JOptionPane.class).get(0);
			// Recorded as title then message, for example "Delete: Would You Like to delete entry
			// 'Garden invoice'?".
			seen.add(dialog.getTitle() + ": " + pane.getMessage());
			JButton b = button(pane, reply);
			SwingUtilities.invokeAndWait(b::doClick);
		}

		/** Stops answering and returns the dialogs seen so far. */
		public List<String> stopNow() throws InterruptedException {
			// Used when no dialog should appear: the interrupt ends the wait and the list comes
			// back empty if none was shown.
			interrupt();
			join();
			return new ArrayList<>(seen);
		}

		/** Waits until every reply is given and returns the dialogs seen. */
		public List<String> seen() throws InterruptedException {
			// Waits up to 25 seconds, longer than the thread's 20-second limit, so it normally
			// returns after the thread has ended.
			join(25000);
			return new ArrayList<>(seen);
		}
	}
}
