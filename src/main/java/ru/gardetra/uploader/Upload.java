/*
 * Applet that queues file uploads. uploadFile turns a JSON string into an upload action and
 * returns the number that cancelUploadFile and getState later take. init stores the instance in
 * self, which the chooser actions use as the dialog parent.
 */
package ru.gardetra.uploader;

import ru.gardetra.applet.TApplet;
import ru.gardetra.applet.service.Service;
import ru.gardetra.uploader.action.UploadFileJSONAction;

public class Upload extends TApplet{
	private static final long serialVersionUID = 1L;
	
	private Service uploaderService = null;
	
	public static Upload self = null;

	public void init () {
		super.init();
		self = this;

		if(uploaderService == null){
			uploaderService = new Service(1);			
		}
		callBack();
	}
	
	public long uploadFile(String js){
		UploadFileJSONAction action = new UploadFileJSONAction(js);
		return uploaderService.setAction(action);
	}
	
	public boolean cancelUploadFile(long actionNumber){
		return uploaderService.cancelAction(actionNumber, true);
	}
	
	public void cancelAllUploadFile(){
		uploaderService.cancelAllAction(true);
	}

	public String getState(long actionNumber){
		return uploaderService.getActionState(actionNumber);		
	}
}
