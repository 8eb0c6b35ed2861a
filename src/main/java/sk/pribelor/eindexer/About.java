/*
 * Shows a fixed-size, non-resizable window listing company, homepage, the ISystem constants
 * VERSION and LASTUP_DATE, and a Close button that hides and disposes the frame and clears
 * Utils.aboutDialog.
 */
package sk.pribelor.eindexer;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import sk.pribelor.eindexer.literals.ISystem;
import sk.pribelor.eindexer.utils.Utils;

public class About extends JFrame  implements ISystem{
	
	private static final long serialVersionUID = -4555101615072091484L;

	public About() {
		setLayout(new GridBagLayout());
		setTitle("About");
		addElements();
		setSize(300,190);
		setVisible(true);
		// Closing with the title-bar button disposes the window and leaves Utils.aboutDialog
		// unchanged; only the Close button resets it.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Centering runs after setVisible, so the window is shown first and then moved to the
		// middle of the screen.
		setLocationRelativeTo(null);
		setResizable(false);
	}
	
	private void addElements() {
	    JLabel jLabel = new JLabel("Company: Sample Soft Ltd.");
	    // Every component sits in grid column 0, in rows 0 to 4 from top to bottom.
	    add(jLabel, Utils.setGrid(0, 0));
	    
	    jLabel = new JLabel("Homepage: www.samplesoft.example");
	    add(jLabel, Utils.setGrid(0, 1));
	    
	    jLabel = new JLabel("Version: " + VERSION);
	    add(jLabel, Utils.setGrid(0, 2));
	    
	    jLabel = new JLabel("Last update: " + LASTUP_DATE);
	    add(jLabel, Utils.setGrid(0, 3));
	    
        JButton jButton = new JButton("Close");
        jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                About.this.setVisible(false);
                About.this.dispose();
                Utils.aboutDialog=false;
            }
        });
        add(jButton, Utils.setGrid(0, 4));  
	  }

	/**
	 * Opening the window this way never sets Utils.aboutDialog.
	 */
	public static void main(String[] args) {
		new About();
	}

}
