/*
 * Unchecked exception whose only content is a business error message.
 */
package com.dalnovo.common.exception;

/**
 * 业务异常
 */
public class BizException extends RuntimeException {
	public BizException(String message) {
		super(message);
	}
}
