/*
 * Keeps a static map from frame class to frame so that any code can ask the main frame to reload.
 * registre must first be called with MainFrm.class; until then reloadData does nothing and
 * getMainFmr returns null.
 */
package sk.pribelor.eindexer.utils;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import sk.pribelor.eindexer.MainFrm;

/**
 * Notify the MainFrm for reload data
 *
 */
public class NotifyHelper {

	private static Map<Class, JFrame> frame = new HashMap<Class, JFrame>();

	public static void registre(Class frameClass, JFrame frameObj){
		frame.put(frameClass, frameObj);
	}

	public static MainFrm getMainFmr() {
		return (MainFrm) frame.get(MainFrm.class);
	}

	public static void reloadData(){

		MainFrm frm = (MainFrm) frame.get(MainFrm.class);

		if(frm != null){
			Utils.resetReaders();  // reset indexReader
			frm.reloadData();
		}		
	}	
}
