/*
 * Checks how ExceptionConvertUtils maps upload, business, argument, type mismatch and binding
 * exceptions to message-bearing exceptions that keep the original as their cause. It also checks
 * that any other exception is returned unchanged.
 */
package com.dalnovo.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnovo.common.exception.BizException;
import com.dalnovo.web.exception.ParamException;
import com.dalnovo.web.exception.WebException;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.TypeMismatchException;
import org.springframework.validation.BindException;
import org.springframework.validation.DirectFieldBindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.MapBindingResult;
import org.springframework.web.multipart.MaxUploadSizeExceededException;

public class ExceptionConvertUtilsTest {
	public static class User {
		int age = 1;
		String name;
	}

	/**
	 * Converts the exception, asserts that the original is the cause, and returns the user-facing
	 * message.
	 */
	private static String message(Exception ex) {
		Exception converted = ExceptionConvertUtils.convert(ex);
		assertSame(ex, converted.getCause());
		return converted.getMessage();
	}

	@Test
	public void springMvcExceptionsConverted() {
		// 512 * 1024 = 524288 bytes, which is expected to appear as 512 KB.
		assertEquals("上传文件超过 512 KB 大小限制", message(new MaxUploadSizeExceededException(512 * 1024)));
		assertEquals("余额不足", message(new BizException("余额不足")));
		assertEquals("参数非法", message(new IllegalArgumentException("参数非法")));
		assertEquals("参数错误 需要java.lang.Integer 实际传入abc", message(new TypeMismatchException("abc", Integer.class)));
		// With a PropertyChangeEvent the property name age is known and appears in the message.
		// Without it, as in the line above, only the types are reported.
		assertEquals("参数 age 错误，需要java.lang.Integer 实际传入abc", message(new TypeMismatchException(
				new PropertyChangeEvent(this, "age", null, "abc"), Integer.class)));

		Map<String, Object> user = new HashMap<String, Object>();
		user.put("age", 1);
		user.put("name", "");
		BindException bind = new BindException(new MapBindingResult(user, "user"));
		// A binding failure with no codes or default message. The expected text prefixes the
		// object name (user.age) and names java.lang.Integer, the type of the value held under
		// age.
		bind.addError(new FieldError("user", "age", "abc", true, null, null, null));
		bind.rejectValue("name", "NotEmpty", "名称不能为空");
		Exception converted = ExceptionConvertUtils.convert(bind);
		assertTrue(converted instanceof ParamException);
		assertEquals(Arrays.asList("参数 user.age 需要java.lang.Integer 实际传入abc", "名称不能为空"),
				((WebException) converted).getMessages());
		// Plain validation rejections, here on a field-backed bean, yield their default messages
		// in rejection order.
		BindException invalid = new BindException(new DirectFieldBindingResult(new User(), "user"));
		invalid.rejectValue("age", "Min", "年龄不能小于18");
		invalid.rejectValue("name", "NotNull", "名称不能为空");
		assertEquals(Arrays.asList("年龄不能小于18", "名称不能为空"),
				((WebException) ExceptionConvertUtils.convert(invalid)).getMessages());

		Exception other = new IllegalStateException();
		assertSame(other, ExceptionConvertUtils.convert(other));
	}
}
