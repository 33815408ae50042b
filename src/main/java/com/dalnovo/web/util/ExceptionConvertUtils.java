/*
 * Turns Spring MVC request exceptions into WebException instances whose messages can be shown to
 * the user. Upload-size, business, illegal-argument and type-mismatch errors each become a single
 * message. Binding errors become a ParamException with one message per field error. Any other
 * exception is returned as is.
 */
package com.dalnovo.web.util;

import com.dalnovo.common.exception.BizException;
import com.dalnovo.web.exception.ParamException;
import com.dalnovo.web.exception.WebException;

import java.text.MessageFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.TypeMismatchException;
import org.springframework.util.ClassUtils;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.multipart.MaxUploadSizeExceededException;

/**
 * web异常转换
 */
public class ExceptionConvertUtils {
	private final static Logger logger = LoggerFactory.getLogger(ExceptionConvertUtils.class);
	/**
	 * 将Spring MVC中产生的以下异常转换为{@link WebException}
	 * <pre>
	 *  {@link MaxUploadSizeExceededException}
	 * 	{@link IllegalArgumentException}
	 *  {@link BizException}
	 *	{@link TypeMismatchException}
	 *	{@link BindException}
	 * </pre>
	 * 其他异常原样返回
	 * @param ex
	 */
	public static Exception convert(Exception ex) {
		if (ex instanceof MaxUploadSizeExceededException) {
			MaxUploadSizeExceededException e = (MaxUploadSizeExceededException) ex;
			// The byte limit is divided by 1024 using integer division, so 5000000 becomes 4882,
			// which MessageFormat prints with grouping as "4,882".
			String message = MessageFormat.format("上传文件超过 {0} KB 大小限制", e.getMaxUploadSize() / 1024);
			return new WebException(message, ex);
		} else if (ex instanceof BizException || ex instanceof IllegalArgumentException) {
			// The original message is passed through, and a null message leaves the messages list
			// empty.
			return new WebException(ex.getMessage(), ex);
		}  else if (ex instanceof TypeMismatchException) {
			TypeMismatchException e = (TypeMismatchException) ex;
			String propertyName = e.getPropertyName();
			String requiredType = e.getRequiredType() .getName();
			String message;
			// A null property name means the mismatch is not tied to a named property, so the
			// message names only the required type and the actual value.
			if (null == propertyName) {
				message = MessageFormat.format("参数错误 需要{0} 实际传入{1}", requiredType,
						e.getValue());
			} else {
				message = MessageFormat.format("参数 {0} 错误，需要{1} 实际传入{2}", propertyName, requiredType,
						e.getValue());
			}
			return new WebException(message, ex);
		} else if (ex instanceof BindException) {
			WebException exception = new ParamException(ex);
			BindException e = (BindException) ex;
			@SuppressWarnings("unchecked")
			List<FieldError> fieldError = e.getFieldErrors();
			for (FieldError error : fieldError) {
				Class<?> fieldType = e.getFieldType(error.getField());
				// If the rejected value still fits the field's type, the error is a validation
				// failure and its default message is used; otherwise it is a conversion failure
				// and the message states the expected type and the value received.
				if (ClassUtils.isAssignableValue(fieldType, error.getRejectedValue())) {
					// The guard skips building the message when debug logging is off.
					if (logger.isDebugEnabled()) {
						Object[] args = { error.getObjectName(), error.getField(), error.getDefaultMessage() };
						String message = MessageFormat.format("参数 {0}.{1} {2}", args);
						logger.debug(message);
					}
					exception.addMessage(error.getDefaultMessage());
				} else {
					Object[] args = { error.getObjectName(), error.getField(), fieldType.getName(),
							error.getRejectedValue() };
					String message = MessageFormat.format("参数 {0}.{1} 需要{2} 实际传入{3}", args);
					exception.addMessage(message);
				}

			}
			return exception;
		}
		// Other exceptions are returned unchanged, so callers must handle both WebException and
		// other types.
		return ex;
	}
}
