/*
 * Action that shows a single-file open dialog and reports the chosen path to the control's
 * _appletPost handler. The constructor parses the JSON argument for the control id, start folder
 * and extensions, and sets the dialog's start directory. execute later shows the dialog and sends
 * either the path or the string "undefined".
 */
package ru.gardetra.uploader.action;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import ru.gardetra.applet.TApplet;
import ru.gardetra.applet.service.Action;
import ru.gardetra.uploader.Upload;

public class ChooseFileAction extends Action {
	private JSONObject chooseParamsJSON = null;
	private String idControl;
	private String rootFolder;
	private JSONArray extensions;
	
	private final JFileChooser chooser;

	public ChooseFileAction(String... params) {
		chooseParamsJSON = (JSONObject)JSONValue.parse(params[0]);
		this.idControl = (String)chooseParamsJSON.get("idControl");
		this.rootFolder = (String)chooseParamsJSON.get("rootFolder");
		this.extensions = (JSONArray)chooseParamsJSON.get("extensions");
		this.jsHandler = "$ws.single.ControlStorage.get('"+this.idControl+"')._appletPost";		
		this.params = params;
        chooser = new JFileChooser();
		
		File f = null;		

		// A missing or empty rootFolder falls back to the user's home directory.
		if(rootFolder != null) {
			if(rootFolder.length() > 0) {
				try {
					// literal '+' characters are preserved through URL decoding
					rootFolder = URLDecoder.decode(rootFolder.replace("+", ">"), "utf-8");
					// For example, "a+b%20c" becomes "a>b%20c", decodes to "a>b c", and is
					// restored to "a+b c".
					rootFolder = rootFolder.replace(">", "+");
					f = new File(rootFolder);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				f = new File(System.getProperty("user.home"));
			}
		} else {
			f = new File(System.getProperty("user.home"));
		}
		
		// If the path names a file, the dialog opens in that file's folder instead.
		if (f.isFile()){
			f = f.getParentFile();
		}
		
		chooser.setCurrentDirectory(f);
	}

	public void execute() {
		String path = fileChooser();
		if(path != null){
			if(path.length() > 0){
				TApplet.JSCall(jsHandler, path);
			} else {
				TApplet.JSCall(jsHandler, "undefined");
			}
		} else {
			TApplet.JSCall(jsHandler, "undefined");
		}		
	}

	private String fileChooser() {
		chooser.setAcceptAllFileFilterUsed(false); 
		chooser.setMultiSelectionEnabled(false);
		FileNameExtensionFilter filter;
		String extension = "";
		
		// The first extension becomes the selected filter and the others are extra choices. An
		// empty list turns the all-files filter back on.
		if(extensions.size() > 0) {
			extension = (String)extensions.get(0);
			filter = new FileNameExtensionFilter("*."+extension,extension);
			chooser.setFileFilter(filter);
			
			for(int i=1;i<extensions.size();i++) {
				extension = (String)extensions.get(i);
				filter = new FileNameExtensionFilter("*."+extension,extension);
				chooser.addChoosableFileFilter(filter);			
			}
		} else {
			chooser.setAcceptAllFileFilterUsed(true);
		}

        // Upload.self is the dialog parent, and it stays null until an Upload applet has run init.
        int returnVal = chooser.showOpenDialog(Upload.self);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
	        System.out.println("Selected File -> "+ chooser.getSelectedFile());
	        // Backslashes are doubled before the path goes to JSCall, so C:\a\b.txt becomes
	        // C:\\a\\b.txt.
	        return chooser.getSelectedFile().getAbsolutePath().replace("\\", "\\\\");
        }
        else {
        	System.out.print("dialog closed");
        }
        
		System.out.print("dialog closed -> 1");
		return null;
	}
}
