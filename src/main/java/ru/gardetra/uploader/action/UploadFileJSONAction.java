/*
 * Action that uploads a file described by a JSON request and reports back to the page. FileUpload
 * receives this action, and setState forwards each changed numeric state to the control's
 * _appletProgressState. execute sends the result string to _appletPostFinished, or "undefined" on
 * an I/O error.
 */
package ru.gardetra.uploader.action;

import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import netscape.javascript.JSException;

import ru.gardetra.applet.TApplet;
import ru.gardetra.applet.service.Action;
import ru.gardetra.uploader.http.FileUpload;

public class UploadFileJSONAction extends Action{
	private String idControl = "";
	private JSONObject requestDataJSON = null;
	private int currentState = 0;

	public UploadFileJSONAction(String... params) {
		System.out.println("params = "+params[0]);
		requestDataJSON = (JSONObject)JSONValue.parse(params[0]);
		this.idControl = (String)requestDataJSON.get("idControl");
		this.jsHandler = "$ws.single.ControlStorage.get('"+this.idControl+"')._appletPostFinished";
		this.params = params;
	}

	@Override
	public void setState(String state) {
		super.setState(state);
		String prefixPostControl = "$ws.single.ControlStorage.get('"+this.idControl+"')";
		String jsHandlerStateStr = prefixPostControl+"._appletProgressState";
		try{
			int stateInt = Integer.valueOf(state);
			// A state reaches the page only when it differs from the last one sent, so 40 followed
			// by 40 makes one call. Because currentState starts at 0, a first state of 0 is never
			// sent.
			if(stateInt != currentState){
				TApplet.JSCall("if("+jsHandlerStateStr+")"+jsHandlerStateStr, state);
				currentState = stateInt;
			}		
		}catch(JSException e){
			System.out.println("Error while uploading file");
			TApplet.JSCall(jsHandler, "undefined");
			throw e;
		}
	}

	public void execute() {
		FileUpload uploader = new FileUpload(this);
		String resultStr = null;
		try {
			resultStr = uploader.upload(requestDataJSON);
			TApplet.JSCall(jsHandler, resultStr);
		} catch (IOException e) {
			System.out.println("Error while uploading file");
			TApplet.JSCall(jsHandler, "undefined");
			e.printStackTrace();
		}
	}

}
