/*
 * Web exception that wraps the cause of a parameter binding or validation failure.
 */
package com.dalnovo.web.exception;

/**
 * 参数异常,每个参数错误一条信息
 */
public class ParamException extends WebException {
	public ParamException(Throwable cause) {
		super(cause);
	}
}
