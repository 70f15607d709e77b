package ru.gardetra.applet.service;

public abstract class Action{
	protected String jsHandler;
	protected String[] params;
	private volatile String state;

	public void setState(String state){
		this.state = state;
	}

	public String getState(){
		return state;
	}

	public abstract void execute();
}
