/*
 * Opens a form for entering a new indexed record: description, category, operation, state, file
 * path and two dates. Save gathers the fields into a RecordDataDTO, parses the dates and checks
 * required values with validateData. It then adds file size, modification time and CRC from
 * Utils.getFileInformations and writes the record through the Lucene writer. The window closes and
 * NotifyHelper refreshes the main frame only when every step succeeds; any exception is shown in a
 * dialog and the form stays open for correction.
 */
package sk.pribelor.eindexer;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import sk.pribelor.eindexer.dto.FileInfoDTO;
import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.GroupTypeEnum;
import sk.pribelor.eindexer.enums.OperationTypeEnum;
import sk.pribelor.eindexer.enums.StatusTypeEnum;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.literals.ISystem;
import sk.pribelor.eindexer.utils.NotifyHelper;
import sk.pribelor.eindexer.utils.Utils;
import sk.pribelor.lucene.defs.ILuceneWriter;

/**
 * Info : add new element
 */
public class NewEntry extends JFrame implements ISystem {

	private static final long serialVersionUID = 7538842158067770911L;

	public NewEntry(String prefix) {
		setLayout(new GridBagLayout());
		setTitle(prefix + " entry");
		addElements();
		setSize(500, 300);
		setVisible(true);
		// Closing the window disposes it, as the Save and Close buttons do.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(null);
		setResizable(false);
	}

	private void addElements() {
		// One timestamp feeds both defaults, so modify date and creation date start at the same
		// instant, written with the short and the long format.
		final Date currDate = new Date();
		String currentDate = sdf.format(currDate);
		String currentDateLong = sdfLong.format(currDate);

		int row = 0;
		JLabel jLabel = new JLabel("Description");
		final JTextField jTestFieldD = new JTextField(30);
		add(jLabel, Utils.setGrid(0, row));
		add(jTestFieldD, Utils.setGrid(1, row, 4));

		// The file row is built before the combo rows because its preferred size is reused for
		// them; GridBagLayout places components by their grid row, not by the order they are
		// added.
		row = 4;
		jLabel = new JLabel("File");
		final JTextField jTestFieldFile = new JTextField(20);
		JButton jButton = new JButton("Browse");
		jButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				// Cancel or error leaves the field unchanged.
				if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(null)) {
					jTestFieldFile.setText(chooser.getSelectedFile()
							.getAbsolutePath());
				}
			}
		});
		Dimension size = jTestFieldFile.getPreferredSize();
		add(jLabel, Utils.setGrid(0, row));
		add(jTestFieldFile, Utils.setGrid(1, row, 3));
		add(jButton, Utils.setGrid(4, row));

		row = 1;
		jLabel = new JLabel("Category");
		final JComboBox<String> comboTypesList = new JComboBox<String>(
				Utils.getCategories());
		comboTypesList.setSelectedIndex(0);
		Dimension sizeCombo = comboTypesList.getPreferredSize();
		sizeCombo.width = size.width;
		// Each combo is given the file field's preferred size, so the three selection rows line up
		// with it.
		comboTypesList.setPreferredSize(size);
		add(jLabel, Utils.setGrid(0, row));
		add(comboTypesList, Utils.setGrid(1, row, 3));

		row = 2;
		jLabel = new JLabel("Operation");
		// Unlike the search lists in MainFrm, this list has no NOT_SET entry and no negated
		// entries, so index 0 is the first operation value.
		String[] ops = new String[OperationTypeEnum.values().length];
		int index = 0;
		for (OperationTypeEnum op : OperationTypeEnum.values()) {
			ops[index++] = op.toString();
		}
		final JComboBox<String> comboOpTypes = new JComboBox<String>(ops);
		comboOpTypes.setSelectedIndex(0);
		sizeCombo = comboOpTypes.getPreferredSize();
		sizeCombo.width = size.width;
		comboOpTypes.setPreferredSize(size);
		add(jLabel, Utils.setGrid(0, row));
		add(comboOpTypes, Utils.setGrid(1, row, 3));

		row = 3;
		jLabel = new JLabel("State");
		String[] states = new String[StatusTypeEnum.values().length];
		int stateIndex = 0;
		for (StatusTypeEnum state : StatusTypeEnum.values()) {
			states[stateIndex++] = state.toString();
		}
		final JComboBox<String> comboStateTypes = new JComboBox<String>(
				states);
		comboStateTypes.setSelectedIndex(0);
		sizeCombo = comboStateTypes.getPreferredSize();
		sizeCombo.width = size.width;
		comboStateTypes.setPreferredSize(size);
		add(jLabel, Utils.setGrid(0, row));
		add(comboStateTypes, Utils.setGrid(1, row, 3));

		row = 5;
		jLabel = new JLabel("Modify date");
		final JTextField jTestFieldI = new JTextField(8);
		jTestFieldI.setText(currentDate);
		add(jLabel, Utils.setGrid(0, row));
		add(jTestFieldI, Utils.setGrid(1, row));
		jLabel = new JLabel("Creation date");
		final JTextField jTestFieldC = new JTextField(11);
		jTestFieldC.setText(currentDateLong);
		add(jLabel, Utils.setGrid(2, row));
		add(jTestFieldC, Utils.setGrid(3, row, 2));

		row = 6;
		jButton = new JButton("Save");
		jButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					ILuceneWriter writer = Utils
							.getLuceneWriter(TypeOfIndexEnum.INDEX);
					RecordDataDTO data = new RecordDataDTO();
					data.setDecription(jTestFieldD.getText());
					// The selected indexes go to the enums' getType lookups; the category index is
					// passed as is, while the operation and state indexes are shifted down by one.
					data.setCategory(GroupTypeEnum.getType(comboTypesList
							.getSelectedIndex()));
					data.setOpType(OperationTypeEnum.getType(comboOpTypes
							.getSelectedIndex() -1));
					data.setState(StatusTypeEnum.getType(comboStateTypes
							.getSelectedIndex() -1));
					data.setFilePath(jTestFieldFile.getText());
					// Both dates are parsed before validation, so a bad date is reported ahead of
					// any missing field; the modify date uses sdf and the creation date uses
					// sdfLong.
					data.setIndexDate(ISystem.sdf.parse(jTestFieldI.getText()));
					data.setCreationDate(ISystem.sdfLong.parse(jTestFieldC
							.getText()));

					// Validation runs before the file lookup, so a blank path is rejected before
					// Utils.getFileInformations sees it.
					validateData(data);
					// finally fill data with file infromations
					fillDataWithFileInfos(data);

					// Nothing is written unless validation and the file lookup have both passed.
					writer.addData(data);
					// only if no error was found
					NewEntry.this.setVisible(false);
					NewEntry.this.dispose();
					// update main form
					NotifyHelper.reloadData();
				} catch (Exception ex) {
					Utils.showDialog(ex.getClass().getSimpleName(),
							ex.getMessage());
				}
			}

			// Copies the chosen file's last-modified time, length and CRC into the record, so the
			// record reflects the file as it was at save time.
			private void fillDataWithFileInfos(RecordDataDTO data) {
				FileInfoDTO fInfo = Utils.getFileInformations(data
						.getFilePath());
				data.setLastModified(fInfo.getLastModified());
				data.setLength(fInfo.getLength());
				data.setCrc(fInfo.getCrc());
			}
		});
		add(jButton, Utils.setGrid(3, row));

		jButton = new JButton("Close");
		jButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				NewEntry.this.setVisible(false);
				NewEntry.this.dispose();
			}
		});
		add(jButton, Utils.setGrid(4, row));

	}

	/**
	 * The checks run in this order and the first failure throws; the Save handler shows its
	 * message in a dialog titled RuntimeException. A category, operation or state that resolved to
	 * Unknown counts as not set.
	 */
	private static void validateData(RecordDataDTO data) {
		if (Utils.isBlank(data.getDecription())) {
			throw new RuntimeException("Description is empty!");
		}
		if (GroupTypeEnum.Unknown.equals(data.getCategory())) {
			throw new RuntimeException("Category not set!");
		}
		if (OperationTypeEnum.Unknown.equals(data.getOpType())) {
			throw new RuntimeException("Operation not set!");
		}
		if (StatusTypeEnum.Unknown.equals(data.getState())) {
			throw new RuntimeException("State not set!");
		}
		if (Utils.isBlank(data.getFilePath())) {
			throw new RuntimeException("File is empty!");
		}
	}

	/**
	 * Opens the form on its own, without the main window.
	 */
	public static void main(String[] args) {
		new NewEntry("Add");
	}

}
