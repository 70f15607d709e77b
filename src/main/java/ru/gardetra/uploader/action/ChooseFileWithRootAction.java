/*
 * Action that opens a file dialog at a URL-encoded root path. Only when the user approves does it
 * send the chosen file's absolute path, URL-encoded, to the given handler. If the dialog is
 * cancelled, no handler is called.
 */
package ru.gardetra.uploader.action;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.swing.JFileChooser;

import ru.gardetra.applet.TApplet;
import ru.gardetra.applet.service.Action;
import ru.gardetra.uploader.Upload;

public class ChooseFileWithRootAction extends Action {

	private final JFileChooser chooser;

	public ChooseFileWithRootAction(String jsHandler,String... params) {
		this.jsHandler = jsHandler;
		this.params = params;
        chooser = new JFileChooser();
	}

	public void execute() {
		try {
			// literal '+' characters are preserved through URL decoding
			String path = fileChooser(URLDecoder.decode(params[0].replace("+", ">"),"utf-8").replace(">", "+"));
			if(path != null){
				TApplet.JSCall(jsHandler,path);
			}			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private String fileChooser(String path) {
		chooser.setAcceptAllFileFilterUsed(false); 
		File f = new File(path);
		chooser.setCurrentDirectory(f);
		String dirPath = null;
		
        int returnVal = chooser.showOpenDialog(Upload.self);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
	        System.out.println("Selected File -> "+ chooser.getSelectedFile());
	        dirPath = chooser.getSelectedFile().getAbsolutePath();
	        try {
				// URL-encoding turns, for example, C:\My File into C%3A%5CMy+File. If encoding
				// fails, the raw path is returned.
				dirPath = URLEncoder.encode(dirPath,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        
		return dirPath;
	}
}
