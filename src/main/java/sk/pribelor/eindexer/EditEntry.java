/*
 * Shows an editor for one RecordDataDTO whose fields start from the item's current values. Browse
 * replaces the file path and refills length, timestamp and CRC from the chosen file. Verify
 * compares those stored facts with the file named in the text field. Save copies every field back
 * into the item, validates it, compares it with the file, writes it through the index writer,
 * closes the window and calls NotifyHelper.reloadData. In compareData, each mismatch either
 * accepts the file's value into the item or throws, which stops Save before anything is written.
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
import javax.swing.JOptionPane;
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
 * class for info/edit item
 */
public class EditEntry extends JFrame  implements ISystem{
	
	private static final long serialVersionUID = 7538842158067770911L;
	/**
	 * Browse, compareData and Save all change this same object, so the caller's instance keeps any
	 * edits even when Save later fails.
	 */
	private RecordDataDTO item;
	
	/**
	 * constructor for new form
	 * 
	 * @param prefix message for change or add item
	 * @param item  RecordDataDTO entity
	 */
	public EditEntry(String prefix, RecordDataDTO item) {
		super();
		this.item = item;
		setLayout(new GridBagLayout());
		setTitle(prefix + " entry");
		addElements();
		setSize(500,300);
		setVisible(true);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(null);
		setResizable(false);
	}
	
	private void addElements() {
		
        // Save parses these texts back with the same sdf and sdfLong formats, so a modify date
        // typed in another layout makes Save fail with a parse error dialog.
        String currentDate = sdf.format(new Date());
        String currentDateLong = sdfLong.format(item.getCreationDate());
        
        int row=0;
        JLabel jLabel = new JLabel("ID");
        JTextField jIdField = new JTextField(6);
        jIdField.setEditable(false);
        jIdField.setHorizontalAlignment(JTextField.CENTER);
        jIdField.setText("#" +  String.valueOf(item.getDocId()));
        add(jLabel, Utils.setGrid(0, row));
        add(jIdField, Utils.setGrid(1, row));

        jLabel = new JLabel("Version");
        JTextField jVersionField = new JTextField(3);
        jVersionField.setEditable(false);
        jVersionField.setHorizontalAlignment(JTextField.CENTER);
        jVersionField.setText(String.valueOf(item.getVersion()));
        add(jLabel, Utils.setGrid(3, row));
        add(jVersionField, Utils.setGrid(4, row));
        
        row=1;
	    jLabel = new JLabel("Description");
	    final JTextField jTestFieldD = new JTextField(30);
	    jTestFieldD.setText(item.getDecription());
	    add(jLabel, Utils.setGrid(0, row));
	    add(jTestFieldD, Utils.setGrid(1, row,4));

	    // Rows are placed by their numbers rather than in the order they are added, so the file
	    // row shows below Category, Operation and State.
	    row=5;
	    jLabel = new JLabel("File");
	    final JTextField jTestFieldFile = new JTextField(20);
	    jTestFieldFile.setText(item.getFilePath());
        JButton jButton = new JButton("Browse");
        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	
            	JFileChooser chooser = new JFileChooser();
            	// Cancelling leaves both the field and the item unchanged.
            	if (JFileChooser.APPROVE_OPTION==chooser.showOpenDialog(null)){
            		String filePath = chooser.getSelectedFile().getAbsolutePath();
            		jTestFieldFile.setText(filePath);
            		item.setFilePath(filePath);
            		fillDataWithFileInfos(item);
            	}
            }
        });
	    // The file field's preferred size is given to all three combo boxes, so they match its
	    // width.
	    Dimension size = jTestFieldFile.getPreferredSize();
	    add(jLabel, Utils.setGrid(0, row));
	    add(jTestFieldFile, Utils.setGrid(1, row,3));
	    add(jButton, Utils.setGrid(4, row));  

	    row=2;
	    jLabel = new JLabel("Category");
	    final JComboBox<String> comboTypesList = new JComboBox<String>(
	    		Utils.getCategories());
	    // The category combo index is the category id, and Save turns it back with
	    // GroupTypeEnum.getType(selectedIndex), so the list from Utils.getCategories must follow
	    // id order.
	    comboTypesList.setSelectedIndex(item.getCategory().getId());
	    Dimension sizeCombo = comboTypesList.getPreferredSize();
	    sizeCombo.width = size.width;
	    comboTypesList.setPreferredSize(size);
	    add(jLabel, Utils.setGrid(0, row));
	    add(comboTypesList, Utils.setGrid(1, row,3));
	    
	    row=3;
	    jLabel = new JLabel("Operation");
	    String[] ops = new String[OperationTypeEnum.values().length];
	    int index = 0; 
	    for (OperationTypeEnum op:OperationTypeEnum.values()){
	    	ops[index++]=op.toString();
	    }
	    final JComboBox<String> comboOpTypes = new JComboBox<String>(ops);
	    // Save converts the selection with getType(selectedIndex - 1), so position p is saved as
	    // the operation of type p - 1.
	    comboOpTypes.setSelectedIndex(item.getOpType().getPos());
	    sizeCombo = comboOpTypes.getPreferredSize();
	    sizeCombo.width = size.width;
	    comboOpTypes.setPreferredSize(size);
	    add(jLabel, Utils.setGrid(0, row));
	    add(comboOpTypes, Utils.setGrid(1, row,3));
	    
	    row=4;
	    jLabel = new JLabel("State");
	    String[] states = new String[StatusTypeEnum.values().length];
	    int stateIndex = 0; 
	    for (StatusTypeEnum state:StatusTypeEnum.values()){
	    	states[stateIndex++]=state.toString();
	    }
	    final JComboBox<String> comboStateTypes = new JComboBox<String>(states);
	    // The combo is offset by one against the state id: id 0 is preselected at index 1, and
	    // Save maps index 1 back through getType(0).
	    comboStateTypes.setSelectedIndex(item.getState().getId()+1);
	    sizeCombo = comboStateTypes.getPreferredSize();
	    sizeCombo.width = size.width;
	    comboStateTypes.setPreferredSize(size);
	    add(jLabel, Utils.setGrid(0, row));
	    add(comboStateTypes, Utils.setGrid(1, row,3));

	    row=6;
	    jLabel = new JLabel("Modify date");
	    final JTextField jTestFieldI = new JTextField(8);
	    jTestFieldI.setText(currentDate);
	    add(jLabel, Utils.setGrid(0, row));
	    add(jTestFieldI, Utils.setGrid(1, row));
	    jLabel = new JLabel("Creation date");
	    final JTextField jTestFieldC = new JTextField(11);
	    jTestFieldC.setText(currentDateLong);
	    // This field is read-only but is still parsed in Save, so the saved creation date is the
	    // shown value at sdfLong precision.
	    jTestFieldC.setEditable(false);
	    jTestFieldC.setHorizontalAlignment(JTextField.CENTER);
	    add(jLabel, Utils.setGrid(2, row));
	    add(jTestFieldC, Utils.setGrid(3, row,2));      
	    
	    row=7;
        jButton = new JButton("Verify");
        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	
        		try {
        			// Verify reads the path currently typed in the field, which can differ from
        			// the item's path. Any mismatch accepted in compareData changes the item in
        			// memory only, because Verify writes nothing to the index.
        			FileInfoDTO fInfo = Utils.getFileInformations(jTestFieldFile.getText());
        			
        			EditEntry.this.compareData(fInfo);            				
        			
        			Utils.showDialog("Verification", "Status ok");
        		} catch (Exception ex) {
        			// Declined mismatches, missing files and other failures all end here, with the
        			// exception class name as the dialog title.
        			Utils.showDialog(ex.getClass().getSimpleName(), ex.getMessage());
        		}
            }
        });
		add(jButton, Utils.setGrid(2, row));
        
        jButton = new JButton("Save");
        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	try {
    				ILuceneWriter writer = Utils.getLuceneWriter(TypeOfIndexEnum.INDEX);
    				
    				// data is the item itself, not a copy, so the setters below already change the
    				// record before validation or comparison can reject it.
    				RecordDataDTO data = item; 
    				data.setDecription(jTestFieldD.getText());
    				data.setCategory(GroupTypeEnum.getType(comboTypesList.getSelectedIndex())
    						);
    				data.setOpType(OperationTypeEnum.getType(comboOpTypes.getSelectedIndex()-1));
    				data.setState(StatusTypeEnum.getType(comboStateTypes.getSelectedIndex()-1));
    				data.setFilePath(jTestFieldFile.getText());
    				// A date that does not match sdf throws here, which skips validation and
    				// writing.
    				data.setIndexDate(sdf.parse(jTestFieldI.getText()));
    				data.setCreationDate(sdfLong.parse(jTestFieldC.getText()));

					// Validation runs before the file lookup, so an empty path is reported without
					// trying to read a file.
					validateData(data);

    				FileInfoDTO fInfo = Utils.getFileInformations(data.getFilePath());
    				
    				EditEntry.this.compareData(fInfo);            				
    				
    				// The write comes after compareData so that any corrected length, timestamp or
    				// CRC is stored along with the edited fields.
    				writer.updateData(data);
    				
    				EditEntry.this.setVisible(false);
    				EditEntry.this.dispose();
    				
    				// The list is reloaded only after a successful write, once the window has been
    				// closed.
    				NotifyHelper.reloadData();
    			} catch (Exception ex) {
    				Utils.showDialog(ex.getClass().getSimpleName(), ex.getMessage());
    			}
            }
        });
        add(jButton, Utils.setGrid(3, row));
        
        jButton = new JButton("Close");
        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EditEntry.this.setVisible(false);
                EditEntry.this.dispose();
            }
        });
        add(jButton, Utils.setGrid(4, row));        
       }
	

	
	/**
	 * method check item variable
	 * 
	 * @param data entity
	 */
	private static void validateData (RecordDataDTO data) {
		// The checks run in order and stop at the first failure, so only one message is shown even
		// when several fields are missing.
		if (Utils.isBlank(data.getDecription())){
			throw new RuntimeException("Description is empty!");
		}
		if (GroupTypeEnum.Unknown.equals(data.getCategory())){
			throw new RuntimeException("Category not set!");
		}
		if (OperationTypeEnum.Unknown.equals(data.getOpType())){
			throw new RuntimeException("Operation not set!");
		}
		if (StatusTypeEnum.Unknown.equals(data.getState())){
			throw new RuntimeException("State not set!");
		}
		if (Utils.isBlank(data.getFilePath())){
			throw new RuntimeException("File is empty!");
		}
		
	}
	
	/**
	 * update file information in item data
	 * 
	 * @param data record entity
	 */
	private static void fillDataWithFileInfos(RecordDataDTO data){

		// Called only from Browse, so a file chosen there makes the next comparison agree unless
		// the file changes in between.
		FileInfoDTO fInfo = Utils.getFileInformations(
				data.getFilePath());
		data.setLastModified(fInfo.getLastModified());
		data.setLength(fInfo.getLength());
		data.setCrc(fInfo.getCrc());
	}

	/**
	 * compare item data with filesystem
	 * 
	 * @param fInfo file entity
	 */
	private void compareData(FileInfoDTO fInfo){
		
		// check Length 
		long mine = item.getLength();
		// For example, with a stored length of 1 and a file of 2048 bytes, the message is "File
		// length mismatch (1 / 2048)!". Answering Yes copies 2048 into the item; any other answer
		// throws, so the timestamp and CRC checks are skipped while earlier accepted corrections
		// stay on the item.
		long theirs = fInfo.getLength();		
		if (mine != theirs) {
			String message = "File length mismatch ("+mine+" / "+theirs+")!";
			int choice = Utils.showYNDialog("Warning", message+" Update item?");
			if (choice == JOptionPane.YES_OPTION) {
				item.setLength(fInfo.getLength());
			} else {
				throw new RuntimeException(message);	
			}
		}
		// check timestamp
		mine = item.getLastModified();
		theirs = fInfo.getLastModified();		
		if (mine != theirs) {
			String message = "File timestamp mismatch ("+mine+" / "+theirs+")!";
			int choice = Utils.showYNDialog("Warning", message+" Update item?");
			if (choice == JOptionPane.YES_OPTION) {
				item.setLastModified(fInfo.getLastModified());
			} else {
				throw new RuntimeException(message);	
			}
		}
		// check CRC
		mine = item.getCrc();
		theirs = fInfo.getCrc();		
		if (mine != theirs) {
			String message = "File CRC mismatch ("+mine+" / "+theirs+")!";
			int choice = Utils.showYNDialog("Warning", message+" Update item?");
			if (choice == JOptionPane.YES_OPTION) {
				item.setCrc(fInfo.getCrc());
			} else {
				throw new RuntimeException(message);	
			}
		}
	}

	/**
	 * main demo method
	 * @param args
	 */
	public static void main(String[] args) {
		// The demo item uses the literal path "filePath" and preset length, timestamp and CRC, so
		// Verify and Save compare those values with whatever that path resolves to.
		RecordDataDTO item = new RecordDataDTO();
		item.setDecription("decription");
		item.setCategory(GroupTypeEnum.Company);
		item.setFilePath("filePath");
		item.setIndexDate(new Date());
		item.setCreationDate(new Date());
		item.setDocId(123);
		item.setOpType(OperationTypeEnum.Neutral);
		item.setState(StatusTypeEnum.Created);
		item.setLastModified(21L);
		item.setLength(1L);
		item.setCrc(12345L);
		new EditEntry("Edit",item);
	}

}
