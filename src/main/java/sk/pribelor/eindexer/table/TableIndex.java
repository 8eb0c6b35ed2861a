package sk.pribelor.eindexer.table;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sk.pribelor.eindexer.EditEntry;
import sk.pribelor.eindexer.dto.RecordDataDTO;

public class TableIndex {

	private MyTableModel myTableModel;
	private JTable table;

	private int selRow = -1;

	protected static final int DOUBLE_CLICK = 2;

	/**
	 * add JTable to the JScrollPane
	 */
	public JScrollPane addCompomemnt(List<RecordDataDTO> list, int w, int h) {

		myTableModel = new MyTableModel();	
		// The model has to hold data before the JTable is built on it. No change event is fired
		// here because no view exists yet.
		setData(list, false);

		// Create the table
		table = new JTable(myTableModel);

		// Preferred viewport size
		table.setPreferredScrollableViewportSize(new Dimension(w, h));

		// Configure some of JTable's paramters
		table.setFillsViewportHeight(true);

		// Set single selection mode
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Enable sorting
		table.setAutoCreateRowSorter(true);

		// Set column widths
		TableColumn column = null;
		TableColumnModel columnModel = table.getColumnModel();

		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			column = columnModel.getColumn(i);

			int size = myTableModel.getColumnSize(i);

			// A width of 0 hides the column. Min and max are pinned to 0 as well so the column
			// cannot be widened.
			if(size != 0) {
				column.setPreferredWidth(size);
			}else{
				// set the size to zero
				column.setMinWidth(0);
				column.setMaxWidth(0);
				column.setWidth(0);
				column.setPreferredWidth(0);
			}
		}

		// register listener
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				JTable target = (JTable) e.getSource();
				int row = target.getSelectedRow();
				
				// A click below the rows with no row selected has nothing to convert or open.
				if (row == -1) {
					selRow = row;
					return;
				}

				// With the row sorter enabled, view and model indexes differ. The model index
				// picks the record to edit.
				int rowId = target.convertRowIndexToModel(row);

				// selRow stores the view index, not the converted model index.
				selRow = row;		
				if (e.getClickCount() == DOUBLE_CLICK) {

					System.out.println("Double click row:#" + rowId);
					System.out.println("Row = " + row);

					MyTableModel model = (MyTableModel) target.getModel();

					RecordDataDTO item = model.getData().get(rowId);

					// The editor gets a clone, so its edits do not touch the record shown in the
					// table.
					new EditEntry("Edit", item.clone());
				}
			}
		});

		// Add the scroll pane to this panel
		JScrollPane scrollPane = new JScrollPane(table);

		return scrollPane;
	}

	public void setData(List<RecordDataDTO> list, boolean refresh) {
		myTableModel.setData(list);

		if(refresh) {
			// Only an existing view needs the change event. The first call comes from
			// addCompomemnt before the table exists.
			myTableModel.fireTableDataChanged();
		}
	}

	/**
	 * Can return null if no row is selected
	 * 
	 * @return
	 */
	public RecordDataDTO getSelItem() {

		// -1 means no click has been seen yet. The bounds check also covers a list that shrank
		// after the row was clicked. selRow is a view index, converted to the model's as the
		// table may be sorted.
		if(selRow == -1) {
			return null;
		}

		if (selRow >= 0 && selRow < myTableModel.getData().size()) {
			return myTableModel.getData().get(table.convertRowIndexToModel(selRow));
		}

		return null;
	}

	/**
	 * Get selected row. -1 for no selected row
	 * @return
	 */
	public int getSelRow() {
		return selRow;
	}
	
	public JTable getTable() {
		return table;
	}
}
