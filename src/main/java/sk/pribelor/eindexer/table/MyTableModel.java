/*
 * Read-only Swing table model over a list of records, one row per record. Its seven columns keep
 * one order across the POS_ constants, the column names and the widths. setData swaps the list
 * without firing events, so when the table is already showing, TableIndex.setData must fire the
 * change.
 */
package sk.pribelor.eindexer.table;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.literals.ISystem;

public class MyTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1634003865493013139L;

	// columns
	public static final int POS_DESC = 0;
	public static final int POS_CATEGORY = 1;
	public static final int POS_OPERATION = 2;
	public static final int POS_STATUS = 3;
	public static final int POS_FILE_PATH = 4;
	public static final int POS_DATE = 5;
	public static final int POS_ID = 6;

	String[] columnNames = {"Description", "Category", "Operation", "Status", "File", "Date", "Id"};

	// column widths; 0 hides the column
	int[] columnSize = {200, 30, 30, 30, 150, 50, 0};

	List<RecordDataDTO> list;

	public void setData(List<RecordDataDTO> list) {
		this.list = list;
	}

	public List<RecordDataDTO> getData() {
		return list;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return list.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		// Out-of-range rows and null entries show as an empty string instead of failing.
		if (rowIndex < 0 || rowIndex >= list.size()) {
			return "";
		}

		RecordDataDTO data = list.get(rowIndex);

		if (data == null) {
			return "";
		}

		switch (columnIndex) {

		case POS_DESC:
			return data.getDecription();
		case POS_CATEGORY:
			return data.getCategory();
		case POS_OPERATION:
			return data.getOpType();
		case POS_STATUS:
			return data.getState();
		case POS_FILE_PATH:
			return data.getFilePath();
		case POS_DATE:
			// Shows the index date as day.month.year through the shared ISystem formatter.
			return ISystem.sdf.format(data.getIndexDate());			
		case POS_ID:
			return data.getDocId();
			
		default:
			throw new RuntimeException("Not supported column!");
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	public int getColumnSize(int columnIndex) {
		return columnSize[columnIndex];
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// The class comes from the value in row 0, so sorting compares enums, strings or integers.
		// With an empty list getValueAt yields an empty string, and the class is String.
		return getValueAt(0, columnIndex).getClass();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}	
}
