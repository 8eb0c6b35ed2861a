package sk.pribelor.eindexer;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import sk.pribelor.eindexer.dto.RecordDataDTO;
import sk.pribelor.eindexer.enums.TypeOfIndexEnum;
import sk.pribelor.eindexer.literals.ISystem;
import sk.pribelor.eindexer.utils.Utils;
import sk.pribelor.eindexer.utils.ZipUtils;
import sk.pribelor.lucene.defs.ILuceneReader;
import sk.pribelor.lucene.defs.ILuceneWriter;
import sk.pribelor.lucene.defs.SearchCriteria;

/**
 * class with backup form GUI
 */
public class BackUpFrm extends JFrame implements ISystem {

	private static final long serialVersionUID = 754236056345821030L;

	/**
	 * constructor for new form 
	 */
	public BackUpFrm() {
		setLayout(new GridBagLayout());
		setTitle("Backup entries");
		addElements(10,10);
		setSize(410, 230);
		setVisible(true);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLocationRelativeTo(null);
	}

	private JProgressBar progressBarC;
	private JProgressBar progressBarD;
	private JProgressBar progressBarI;
	private JProgressBar progressBarD1;
	private JLabel jLabelIndex;
	

	/**
	 * GUI controls init
	 * 
	 * @param compresFilesCount for compressed backup folder
	 * @param backupCount for file backup
	 */
	private void addElements(int compresFilesCount, int backupCount) {
		int row =0;
		JLabel jLabel = new JLabel("Clean folder");
		// Every bar starts with a maximum of compresFilesCount; the backup bar is resized once the
		// number of index entries is known.
		progressBarD = new JProgressBar(0, compresFilesCount);
		progressBarD.setPreferredSize(new Dimension(300, 15));
		progressBarD.setValue(0);
		progressBarD.setStringPainted(true);
		add(jLabel, Utils.setGrid(0, row));
		add(progressBarD, Utils.setGrid(1, row,2));

		row =1;
		jLabelIndex = new JLabel("Read index ...");
		add(jLabelIndex, Utils.setGrid(0, row,3));

		row =2;
		jLabel = new JLabel("Backup");
		progressBarI = new JProgressBar(0, compresFilesCount);
		progressBarI.setPreferredSize(new Dimension(300, 15));
		progressBarI.setValue(0);
		progressBarI.setStringPainted(true);
		add(jLabel, Utils.setGrid(0, row));
		add(progressBarI, Utils.setGrid(1, row,2));

		row =3;
		jLabel = new JLabel("Compress");
		progressBarC = new JProgressBar(0, compresFilesCount);
		progressBarC.setPreferredSize(new Dimension(300, 15));
		progressBarC.setValue(0);
		progressBarC.setStringPainted(true);
		add(jLabel, Utils.setGrid(0, row));
		add(progressBarC, Utils.setGrid(1, row,2));

		row =4;
		jLabel = new JLabel("Clean index");
		progressBarD1 = new JProgressBar(0, compresFilesCount);
		progressBarD1.setPreferredSize(new Dimension(300, 15));
		progressBarD1.setValue(0);
		progressBarD1.setStringPainted(true);
		add(jLabel, Utils.setGrid(0, row));
		add(progressBarD1, Utils.setGrid(1, row,2));

		row =5;
        JButton jButton = new JButton("Close");
        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                BackUpFrm.this.setVisible(false);
                BackUpFrm.this.dispose();
            }
        });
		add(jButton, Utils.setGrid(0, row,3));  
	  }


/**
 * set backup folder, clean backup folder, index data, zip backup folder
 */
	public void backupData(){
		// set target backup folder
		File fBackupDir = Utils.getOutputDir(TypeOfIndexEnum.BACKUP);
		// The folder must exist before it is listed and cleaned.
		fBackupDir.mkdirs();
		String errorMsg = null;
		try {
			// backup directory content
			File[] listFiles = ZipUtils.getFileList(fBackupDir);
			// cleaning files
			ZipUtils.cleanFiles(listFiles, progressBarD);
			// open the index for reading
			ILuceneReader reader = Utils.getLuceneReader(TypeOfIndexEnum.INDEX);
			// open the backup for writing
			ILuceneWriter writer = Utils.getLuceneWriter(TypeOfIndexEnum.BACKUP);
			
			// read/write all index to backup
			SearchCriteria criteria = new SearchCriteria();
			// The wildcard with no item limit reads the whole index into one list in memory.
			criteria.setWords("*");
			criteria.setMaxItems(Integer.MAX_VALUE);
			List<RecordDataDTO> list = reader.searchData(criteria);

			jLabelIndex.setText("Readed "+list.size()+" items ...");
			// An empty result would give a 0..0 bar, so the range becomes 0..100 and the bar is
			// filled to show completion.
			progressBarI.setMaximum(list.size()>0? list.size() : 100);
			if (list.size()==0){
				progressBarI.setValue(100);
			}
			
			int count = 0;
			for (RecordDataDTO item:list){
				writer.addData(item);
				count++;
				// The value advances per written item, so it reaches the maximum exactly when the
				// list is copied.
				progressBarI.setValue(count);
			}
		} catch (Exception e){
			e.printStackTrace();
			// The message, or the exception itself when it has none, is kept so that compression is
			// skipped and the error is shown after cleanup.
			errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();			
		} finally {
			// Runs whether or not reading or writing threw, and always before compression starts.
			Utils.closeAll();
		}
		if (errorMsg==null) {
			// zip the backup directory to compressed file
			ZipUtils.compreseDir(fBackupDir,progressBarC,progressBarD1);
		    Utils.showDialog("Backup", "Backup done...");
		} else {
			Utils.showDialog("Error", errorMsg);
		}
	}

	/**
	 * main demo method
	 * @param args
	 */
	public static void main(String[] args) {
		BackUpFrm bkpFrm = new BackUpFrm();
		bkpFrm.backupData();
	}

}
