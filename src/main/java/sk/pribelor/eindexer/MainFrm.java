/*
 * Builds the main window that lists indexed records and lets the user filter them and start add,
 * delete, backup and about actions. The constructor loads every record through a Lucene reader
 * first. It then lays out the search row, the filter row, the result table, the count field and
 * the action buttons. The Search button turns the form into a SearchCriteria, stores it in
 * criteria and calls reloadData, which reruns the search and pushes the new list into the table.
 * Add, Delete, Backup and About go to MainFrmMenu, which reaches this frame through NotifyHelper
 * and the public getters.
 */
package sk.pribelor.eindexer;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.IIndexableEnum;
import sk.pribelor.eindexer.enums.OperationTypeEnum;
import sk.pribelor.eindexer.enums.StatusTypeEnum;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.literals.ISystem;
import sk.pribelor.eindexer.table.TableIndex;
import sk.pribelor.eindexer.utils.NotifyHelper;
import sk.pribelor.eindexer.utils.Utils;
import sk.pribelor.lucene.defs.ILuceneReader;
import sk.pribelor.lucene.defs.SearchCriteria;

/**
 * Info : main frame
 */
public class MainFrm extends JFrame implements ISystem {

	private static final long serialVersionUID = 1197608731810708260L;
	/**
	 * Result of the last search, read by the table and by showCount; a search that throws leaves
	 * it as it was, so it is null only if the first load fails.
	 */
	private List<RecordDataDTO> list;
	private TableIndex table;
	/**
	 * Criteria of the last accepted search; null means match everything, which readCurrentData
	 * replaces with a "*" search.
	 */
	private SearchCriteria criteria;
	private JButton jAddButton;
	private JButton jDelButton;
	private JButton jBkpButton;
	private JMenuItem menuItemAbout;
	/**
	 * Read-only count of found items; it is null until addElements creates it, and showCount
	 * checks for that.
	 */
	private JTextField jTestFieldC;

	public MainFrm() {
		setLayout(new GridBagLayout());
		setTitle("E-Indexer ver. " + VERSION);
		// Data has to be loaded before addElements, because the table is built from list.
		readCurrentData();
		addElements();
		addMenu();
		setSize(MAIN_FRM_WIDTH, MAIN_FRM_HEIGHT);
		setVisible(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		setLocationRelativeTo(null);

		// Registers the frame so the MainFrmMenu listeners can look it up through NotifyHelper.
		NotifyHelper.registre(getClass(), this);
	}

	private void readCurrentData() {
		ILuceneReader reader = Utils.getLuceneReader(TypeOfIndexEnum.INDEX);
		try {
			// With no criteria yet, or after a failed search, fall back to a wildcard that returns
			// every record.
			if (criteria == null) {
				criteria = new SearchCriteria();
				criteria.setWords("*");
			}

			this.list = reader.searchData(this.criteria);
			showCount();
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showDialog(null, e.getMessage());
		}

	}

	private void addElements() {

		int row = 0;
		JLabel jLabel = new JLabel("Search");

		JTextField jTestFieldS = new JTextField(50);
		add(jLabel, Utils.setGrid(0, row));
		add(jTestFieldS, Utils.setGrid(1, row, 3));

		JButton jSearchButton = new JButton("Search");
		add(jSearchButton, Utils.setGrid(4, row));

		row = 1;
		JComboBox<String> comboTypesList = new JComboBox<String>(
				Utils.getSearchCategories());
		comboTypesList.setSelectedIndex(0);
		add(comboTypesList, Utils.setGrid(0, row, 1));

		// Layout of the list: index 0 is NOT_SET, indexes 1..n are the plain values and n+1..2n
		// the negated ones; with 3 operations it reads NOT_SET, A, B, C, NOT (A), NOT (B), NOT
		// (C), and the search handler decodes the selected index from this layout.
		String[] ops = new String[2 * OperationTypeEnum.values().length + 1];
		ops[0] = NOT_SET;
		int index = 1;
		for (OperationTypeEnum op : OperationTypeEnum.values()) {
			ops[index++] = op.toString();
		}
		for (OperationTypeEnum op : OperationTypeEnum.values()) {
			ops[index++] = "NOT (" + op.toString() + ")";
		}
		JComboBox<String> comboOpTypes = new JComboBox<String>(ops);
		comboOpTypes.setSelectedIndex(0);
		add(comboOpTypes, Utils.setGrid(1, row, 1));

		// Same three-part layout as the operation list, built from the status values.
		String[] states = new String[2 * StatusTypeEnum.values().length + 1];
		states[0] = NOT_SET;
		int stateIndex = 1;
		for (StatusTypeEnum state : StatusTypeEnum.values()) {
			states[stateIndex++] = state.toString();
		}
		for (StatusTypeEnum state : StatusTypeEnum.values()) {
			states[stateIndex++] = "NOT (" + state.toString() + ")";
		}
		JComboBox<String> comboStateTypes = new JComboBox<String>(states);
		comboStateTypes.setSelectedIndex(0);
		add(comboStateTypes, Utils.setGrid(2, row, 1));

		JTextField jTestFieldStart = new JTextField(11);
		jTestFieldStart.setToolTipText("Start date format: dd.mm.yyyy hh:mm:ss");
		add(jTestFieldStart, Utils.setGrid(3, row));

		JTextField jTestFieldEnd = new JTextField(11);
		jTestFieldEnd.setToolTipText("End date format: dd.mm.yyyy hh:mm:ss");
		add(jTestFieldEnd, Utils.setGrid(4, row));

		row = 2;
		table = new TableIndex();
		// The table starts with the records loaded by readCurrentData in the constructor.
		JScrollPane panel = table.addCompomemnt(list, 840, 240);
		add(panel, Utils.setGrid(0, row, 5));

		row = 3;
		jLabel = new JLabel("Items found");
		jTestFieldC = new JTextField(5);
		jTestFieldC.setEditable(false);
		jTestFieldC.setHorizontalAlignment(SwingConstants.CENTER);
		jTestFieldC.setText("0");
		add(jLabel, Utils.setGrid(0, row));
		add(jTestFieldC, Utils.setGrid(1, row));

		row = 4;
		jAddButton = new JButton("Add");
		jAddButton.addActionListener(new MainFrmMenu());
		add(jAddButton, Utils.setGrid(0, row));

		jDelButton = new JButton("Delete");
		jDelButton.addActionListener(new MainFrmMenu());
		add(jDelButton, Utils.setGrid(1, row));

		jBkpButton = new JButton("Backup");
		jBkpButton.addActionListener(new MainFrmMenu());
		add(jBkpButton, Utils.setGrid(3, row));

		JButton jButton = new JButton("Close");
		// Calls Utils.closeAll before disposing the frame; the window's own close button instead
		// exits through EXIT_ON_CLOSE without that call.
		jButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Utils.closeAll();
				MainFrm.this.setVisible(false);
				MainFrm.this.dispose();
			}
		});
		add(jButton, Utils.setGrid(4, row));

		// Reads every filter at click time and builds a fresh SearchCriteria; criteria is replaced
		// only after all fields have converted.
		jSearchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String txt = jTestFieldS.getText();
				int posG = comboTypesList.getSelectedIndex();
				int posO = comboOpTypes.getSelectedIndex();
				int posS = comboStateTypes.getSelectedIndex();
				String startDateStr = jTestFieldStart.getText();
				String endDateStr = jTestFieldEnd.getText();

				try {
					SearchCriteria crit = new SearchCriteria();
					// A blank search text becomes "*", so the filters work without any words.
					crit.setWords(Utils.isBlank(txt) ? "*" : txt);
					// Each combo index yields both the enum value and the negation flag; the
					// category index is decoded the same way, so it relies on the list from
					// Utils.getSearchCategories following the same layout as the operation list.
					crit.setCategory(getEnum(posG, GroupTypeEnum.values()));
					crit.setCategoryNegation(getEnumNegation(posG,
							GroupTypeEnum.values().length));
					crit.setOperation(getEnum(posO, OperationTypeEnum.values()));
					crit.setOperationNegation(getEnumNegation(posO,
							OperationTypeEnum.values().length));
					crit.setStatus(getEnum(posS, StatusTypeEnum.values()));
					crit.setStatusNegation(getEnumNegation(posS,
							StatusTypeEnum.values().length));
					crit.setStart(getDate(startDateStr));
					crit.setEnd(getDate(endDateStr));
					criteria = crit;
				} catch (Exception ex) {
					Utils.showDialog("Error found", "Problem : "
							+ ex.getMessage());
					criteria = null;
				}
				// Runs after success and failure alike, refreshing both table and count.
				reloadData();
			}

			// Index 0 gives null, meaning no filter, and indexes 1..n and n+1..2n both map back to
			// the value at that offset; with 3 values, pos 5 passes the first loop, which ends
			// with index 4, and returns the second value in the second loop, while a pos above 2n
			// returns null.
			private IIndexableEnum getEnum(int pos, IIndexableEnum[] objs) {

				if (pos == 0) {
					return null;
				}

				int index = 1;
				for (IIndexableEnum obj : objs) {
					if (pos == index) {
						return obj;
					}
					index++;
				}

				for (IIndexableEnum obj : objs) {
					if (pos == index) {
						return obj;
					}
					index++;
				}

				return null;
			}

			// Indexes above the number of enum values lie in the negated half; with 3 values, pos
			// 5 gives true and pos 3 gives false.
			private boolean getEnumNegation(int pos, int length) {
				if (pos > length) {
					return true;
				}
				return false;
			}

			// A blank field means no bound and yields null; other text is parsed with
			// ISystem.sdfLong, and a ParseException reaches the handler's catch.
			private Date getDate(String dateStr) throws ParseException {
				if (Utils.isBlank(dateStr)) {
					return null;
				} else {
					return ISystem.sdfLong.parse(dateStr);
				}
			}

		});

		// The count field now exists, so the count of the initial load can be shown; the earlier
		// call from readCurrentData returned early.
		showCount();
	}

	private void addMenu() {

		JMenuBar menuBar = new JMenuBar();

		JMenu menu = new JMenu("Info");
		menu.setMnemonic(KeyEvent.VK_I);
		menuBar.add(menu);

		// Alt+A opens About; the action goes to a MainFrmMenu like the buttons do.
		menuItemAbout = new JMenuItem("About", KeyEvent.VK_A);
		menuItemAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				InputEvent.ALT_MASK));
		menuItemAbout.getAccessibleContext().setAccessibleDescription(
				"About ...");
		menuItemAbout.addActionListener(new MainFrmMenu());
		menu.add(menuItemAbout);

		setJMenuBar(menuBar);
	}

	private void showCount() {
		if (jTestFieldC == null) {
			return;
		}

		if (list != null) {
			jTestFieldC.setText(String.valueOf(list.size()));
		} else {
			jTestFieldC.setText("0");
		}
	}

	/**
	 * Reruns the search with the stored criteria and replaces the table contents; the Search
	 * button calls it, and so does MainFrmMenu after a delete.
	 */
	public void reloadData() {
		readCurrentData();
		table.setData(list, true);
	}

	public TableIndex getTableIndex() {
		return table;
	}

	public JButton getjAddButton() {
		return jAddButton;
	}

	public JButton getjDelButton() {
		return jDelButton;
	}

	public JButton getjBkpButton() {
		return jBkpButton;
	}

	public JMenuItem getMenuItemAbout() {
		return menuItemAbout;
	}

	public JTextField getjTestFieldC() {
		return jTestFieldC;
	}

	public static void main(String[] args) {
		new MainFrm();
	}
}
