/*
 * Handles the Add, Delete, Backup and About actions of the main window. actionPerformed fetches
 * the main frame from NotifyHelper and compares the event source with the frame's getters to pick
 * the action, so any instance can serve any of those components.
 */
package sk.pribelor.eindexer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.table.MyTableModel;
import sk.pribelor.eindexer.utils.NotifyHelper;
import sk.pribelor.eindexer.utils.Utils;
import sk.pribelor.lucene.defs.ILuceneWriter;

public class MainFrmMenu implements ActionListener, ItemListener {

	@Override
	public void itemStateChanged(ItemEvent event) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MainFrm mainFmr = NotifyHelper.getMainFmr();

		if (e.getSource() == mainFmr.getjDelButton()) {
			deleteItem(mainFmr);
		} else if (e.getSource() == mainFmr.getMenuItemAbout()) {
			about();
		} else if (e.getSource() == mainFmr.getjAddButton()) {
			addItem();
		} else if (e.getSource() == mainFmr.getjBkpButton()) {
			backupItems();
		}
	}

	private static void deleteItem(MainFrm mainFmr) {
		JTable target = mainFmr.getTableIndex().getTable();
		int row = target.getSelectedRow();
		if (row == -1) {
			return;
		}

		// The selected row is a view index, and converting it to the model index keeps the right
		// record when the table is sorted or filtered.
		int rowId = target.convertRowIndexToModel(row);

		MyTableModel model = (MyTableModel) target.getModel();
		RecordDataDTO item = model.getData().get(rowId);

		if (item != null) {
			int dialogButton = Utils.showYNDialog("Delete",
					"Would You Like to delete entry '" + item.getDecription()
							+ "'?");
			if (dialogButton == JOptionPane.YES_OPTION) {
				try {
					ILuceneWriter writer = Utils
							.getLuceneWriter(TypeOfIndexEnum.INDEX);
					writer.deleteData(item);
				} catch (Exception ex) {
					Utils.showDialog(ex.getClass().getSimpleName(),
							ex.getMessage());
				} finally {
					// Runs whether the delete succeeded or failed, so the table is reloaded after
					// every confirmed answer.
					Utils.closeAll();
					mainFmr.reloadData();
				}

			}
		}

	}

	private static void about() {
		new About();
	}

	private static void addItem() {
		new NewEntry("Add");
	}

	private static void backupItems() {
		// Utils.closeAll runs before the backup starts, as it does in the delete path before
		// reloading.
		Utils.closeAll();
		BackUpFrm bkpFrm = new BackUpFrm();
		bkpFrm.backupData();
	}

}
