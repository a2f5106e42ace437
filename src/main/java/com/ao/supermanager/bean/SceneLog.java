package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable log entry made of a content string and a creation-time string, both stored as
 * given.
 */
public class SceneLog implements Serializable {
	private String Log_Content;
	private String Create_Time;

	public String getLog_Content() {
		return Log_Content;
	}

	public void setLog_Content(String log_Content) {
		Log_Content = log_Content;
	}

	public String getCreate_Time() {
		return Create_Time;
	}

	public void setCreate_Time(String create_Time) {
		Create_Time = create_Time;
	}

}
