/*
 * Checked exception that collects a list of messages: the constructor adds a non-null message and
 * addMessage appends more, and getMessage joins them with commas, so "a" then "b" yields "a,b".
 */
package com.dalnovo.web.exception;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Web异常处理
 */
public class WebException extends Exception{
	private List<String> messages = Lists.newArrayList();
	public WebException(String message, Throwable cause) {
		super(message, cause);
		if(null!=message){
			this.messages.add(message);
		}
	}
	public WebException(Throwable cause){
		this(null,cause);
	}
	public void addMessage(String message){
		this.messages.add(message);
	}
	public String getMessage() {
		return Joiner.on(",").join(this.messages);
	}
	public List<String> getMessages() {
		return messages;
	}
}
