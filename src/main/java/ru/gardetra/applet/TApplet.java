package ru.gardetra.applet;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class TApplet extends Applet{
	private static final long serialVersionUID = 1L;

	/** The page's window; the host sets it before init(). */
	public static JSObject window;

	public static void JSCall(String handler, String arg){
		window.eval(handler+"('"+arg+"')");
	}

	public void callBack(){
		String callback = getParameter("callback");
		if(callback != null){
			JSCall(callback, getClass().getSimpleName());
		}
	}
}
