/*
 * Spring bean that holds one JSON mapper for object-to-JSON and JSON-to-object conversion. The
 * date processor is registered at construction. Every JsonAnnotationProcessor bean in the
 * application context is then added when Spring calls setApplicationContext.
 */
package com.dalnovo.web.util;

import com.dalnovo.common.json.JsonAnnotationProcessor;
import com.dalnovo.common.json.JsonObjectMapper;
import com.dalnovo.common.utils.JsonUtils;
import com.dalnovo.web.json.JsonDateProcessor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Eager creation makes sure processor registration through setApplicationContext happens at
 * startup, not on first use.
 */
@Lazy(false)
@Component
public class SpringMvcJsonUtils implements ApplicationContextAware{
	private final static Logger logger = LoggerFactory.getLogger(SpringMvcJsonUtils.class);
	/**
	 * Shared by all callers once construction and context registration are complete.
	 */
	private final JsonObjectMapper mapper;
	
	public SpringMvcJsonUtils(){
			mapper= JsonUtils.mapperFactory().nonEmptyMapper();
			mapper.register(new JsonDateProcessor());
	}
	/**
	 * The style chooses which property values are left out of the JSON, and any unrecognised or
	 * null style falls back to the nonNull mapper.
	 */
	public SpringMvcJsonUtils(String style) throws InstantiationException, IllegalAccessException {
		if("always".equals(style)){
			mapper= JsonUtils.mapperFactory().alwaysMapper();
		} else 	if("nonEmpty".equals(style)) {
			mapper= JsonUtils.mapperFactory().nonEmptyMapper();
		} else 	if("nonDefault".equals(style)) {
			mapper= JsonUtils.mapperFactory().nonDefaultMapper();
		} else 	if("nonNull".equals(style)) {
			mapper= JsonUtils.mapperFactory().nonNullMapper();
		} else {
			mapper= JsonUtils.mapperFactory().nonNullMapper();
		}
			// Registered before the context's processor beans are added in setApplicationContext.
			mapper.register(new JsonDateProcessor());
		
	}
	public String toJson(Object obj){
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			// Checked mapper failures are wrapped in an unchecked exception that keeps the cause.
			throw new RuntimeException("转换json字符失败!", e);
		}
	}
	public void writeValue(OutputStream os,Object obj){
		try {
			mapper.writeValue(os, obj);
		} catch (Exception e) {
			throw new RuntimeException("转换json字符失败!");
		} 
	}
	public <T> T  toObject(String json , Class<T> clazz ) {
		try {
			return mapper.readValue(json, clazz);
		} catch (IOException e) {
			throw new RuntimeException("将json字符转换为对象时失败!", e);
		}
	}
	/**
	 * Returns the shared instance itself, so any change made through it affects every later
	 * conversion.
	 */
	public ObjectMapper getMapper(){
		return mapper;
	}
	public void setApplicationContext(ApplicationContext applicationContext)throws BeansException {
		try {
			@SuppressWarnings("rawtypes")
			Map<String, JsonAnnotationProcessor> processors =  applicationContext.getBeansOfType(JsonAnnotationProcessor.class);
			@SuppressWarnings("rawtypes")
			Collection<JsonAnnotationProcessor> values = processors.values();
			// A processor that fails to register is logged and skipped, so the rest are still
			// registered.
			for (JsonAnnotationProcessor<?,?> processor : values) {
				try {
					mapper.register(processor);
				} catch (Exception e) {
					if (logger.isErrorEnabled()) {
						logger.error(e.getMessage(), e);
					}
				}
			}
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e.getMessage(), e);
			}
		}
		
	}
}
