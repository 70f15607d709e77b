/*
 * Applet that opens a file chooser when the page asks for one. Each chooseFile overload wraps its
 * arguments in an action and passes it to the service that init creates, so init must run before
 * either overload is called.
 */
package ru.gardetra.uploader;

import javax.swing.UIManager;

import ru.gardetra.applet.TApplet;
import ru.gardetra.applet.service.Service;
import ru.gardetra.uploader.action.ChooseFileAction;
import ru.gardetra.uploader.action.ChooseFileWithRootAction;

public class Chooser extends TApplet{
	private static final long serialVersionUID = 1L;
	private Service fileChooserService;

	public void init () {
		super.init();
		try { 
	         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    } catch (Exception e) { 
	    	
	    }
		fileChooserService = new Service();
		System.out.println("Chooser Applet");
		callBack();
	}

	public void chooseFile(String js){
		fileChooserService.setAction(new ChooseFileAction(js));
	}
	
	/**
	 * Builds the page-side handler expression from the control id. rootPath is passed on still
	 * URL-encoded.
	 */
	public void chooseFile(String controlId,String rootPath){
		String handler = "$ws.single.ControlStorage.get('"+controlId+"')._appletPost";
		fileChooserService.setAction(new ChooseFileWithRootAction(handler, rootPath));
	}
}
