/*
 * Base for a combined Jackson serializer and deserializer for properties of type T marked with
 * annotation A. JsonObjectMapper clones a registered prototype for each matched property through
 * copy, so each copy reads that property's own annotation through getAnnotation.
 */
package com.dalnovo.common.json;

import java.io.IOException;
import java.lang.annotation.Annotation;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonSerializer;

/**
 * 带有注解A的T类型属性的json读写处理器 .<br />
 * 注册到{@link JsonObjectMapper}后,每个属性使用一个复制的处理器
 * @param <T> 属性类型
 * @param <A> 注解类型
 */
public abstract class JsonAnnotationProcessor<T, A extends Annotation> extends JsonSerializer<T> implements Cloneable {
	private A annotation;

	/**
	 * @return 当前处理的属性上的注解
	 */
	public A getAnnotation() {
		return annotation;
	}

	/**
	 * 从json中读取属性值
	 */
	public abstract T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
			JsonProcessingException;

	/**
	 * @param annotation 属性上的注解
	 * @return 处理该属性的处理器
	 */
	@SuppressWarnings("unchecked")
	JsonAnnotationProcessor<T, A> copy(Annotation annotation) throws CloneNotSupportedException {
		// Object.clone is shallow, so any fields a subclass adds are shared with the prototype
		// unless the subclass overrides clone.
		JsonAnnotationProcessor<T, A> processor = (JsonAnnotationProcessor<T, A>) clone();
		processor.annotation = (A) annotation;
		return processor;
	}
}
