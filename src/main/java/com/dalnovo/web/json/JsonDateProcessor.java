/*
 * Jackson serializer and deserializer for Date fields that carry Spring's DateTimeFormat
 * annotation, writing and reading dates as strings in the annotation's pattern.
 */
package com.dalnovo.web.json;

import com.dalnovo.common.json.JsonAnnotationProcessor;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.SerializerProvider;
import org.springframework.format.annotation.DateTimeFormat;

public class JsonDateProcessor extends JsonAnnotationProcessor<Date, DateTimeFormat> {
	/**
	 * Shared across both directions and built only once, on the first call, so the annotation's
	 * pattern is read only once.
	 */
	private SimpleDateFormat simpleDateFormat;
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Synchronized because the single SimpleDateFormat instance is not thread-safe, and concurrent
	 * format or parse calls would corrupt its state.
	 */
	@Override
	public synchronized void serialize(Date value, JsonGenerator gen,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {
		if(null==simpleDateFormat){
			String format = getAnnotation().pattern();
			// An empty pattern, which is the annotation's default, falls back to yyyy-MM-dd.
			simpleDateFormat = new SimpleDateFormat(null==format||format.isEmpty()?DEFAULT_DATE_FORMAT:format);
		}
		gen.writeString(simpleDateFormat.format(value));
	}

	@Override
	public synchronized Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		if(null==simpleDateFormat){
			String format = getAnnotation().pattern();
			simpleDateFormat = new SimpleDateFormat(null==format||format.isEmpty()?DEFAULT_DATE_FORMAT:format);
		}
		try {
			return simpleDateFormat.parse(jp.getText());
		} catch (ParseException e) {
			// Unparseable text becomes a null date instead of failing the whole deserialization.
			return null;
		}
	}
	
}
