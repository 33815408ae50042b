/*
 * Factory that builds a fresh JsonObjectMapper on each call, each one configured with a single
 * Jackson serialization inclusion rule.
 */
package com.dalnovo.common.utils;

import com.dalnovo.common.json.JsonObjectMapper;

import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * json工具
 */
public class JsonUtils {
	/**
	 * @return 创建{@link JsonObjectMapper}的工厂
	 */
	public static MapperFactory mapperFactory() {
		// Returns a new factory each time; the factory holds no state.
		return new MapperFactory();
	}

	/**
	 * 按序列化时包含属性的方式创建新的{@link JsonObjectMapper}
	 */
	public static class MapperFactory {
		/** @return 包含所有属性 */
		public JsonObjectMapper alwaysMapper() {
			return new JsonObjectMapper(Inclusion.ALWAYS);
		}
		/** @return 忽略null和空值(空字符串,空集合) */
		public JsonObjectMapper nonEmptyMapper() {
			return new JsonObjectMapper(Inclusion.NON_EMPTY);
		}
		/** @return 忽略默认值 */
		public JsonObjectMapper nonDefaultMapper() {
			return new JsonObjectMapper(Inclusion.NON_DEFAULT);
		}
		/** @return 忽略null */
		public JsonObjectMapper nonNullMapper() {
			return new JsonObjectMapper(Inclusion.NON_NULL);
		}
	}
}
