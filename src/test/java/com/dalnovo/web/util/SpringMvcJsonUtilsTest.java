/*
 * Exercises SpringMvcJsonUtils in three areas. Spring DateTimeFormat patterns are applied to Date
 * properties in both directions. The inclusion style is chosen by name in the constructor. A
 * JsonAnnotationProcessor bean is found in a Spring context and applied to annotated properties.
 */
package com.dalnovo.web.util;

import static org.junit.Assert.assertEquals;

import com.dalnovo.common.json.JsonAnnotationProcessor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.IntStream;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.SerializerProvider;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.format.annotation.DateTimeFormat;

public class SpringMvcJsonUtilsTest {
	/**
	 * RUNTIME retention is needed so the annotation is visible to Jackson through reflection.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Upper {
	}

	/**
	 * Writes annotated strings upper-cased and reads them lower-cased; it binds T and A concretely
	 * so both can be resolved.
	 */
	public static class UpperProcessor extends JsonAnnotationProcessor<String, Upper> {
		@Override
		public void serialize(String value, JsonGenerator gen, SerializerProvider provider) throws IOException {
			gen.writeString(value.toUpperCase());
		}
		@Override
		public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
			return jp.getText().toLowerCase();
		}
	}

	public static class Bean {
		/**
		 * The annotation sits on a private field behind public accessors; the expected output
		 * shows the pattern still applies.
		 */
		@DateTimeFormat(pattern = "yyyy/MM/dd HH:mm")
		private Date time;
		/**
		 * No pattern is given; the expected output uses the yyyy-MM-dd form.
		 */
		@DateTimeFormat
		public Date day;
		public Date plain;
		@Upper
		public String name;
		public List<String> tags;
		public Date getTime() {
			return time;
		}
		public void setTime(Date time) {
			this.time = time;
		}
	}

	@Test
	public void datesWrittenAndReadInTheirPattern() throws Exception {
		SpringMvcJsonUtils utils = new SpringMvcJsonUtils();
		Bean bean = new Bean();
		bean.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2026/12/10 16:30"));
		bean.day = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-10");
		bean.plain = new Date(1000L);
		String json = utils.toJson(bean);
		// plain has no annotation and is written as epoch milliseconds (1000); name and tags are
		// null and are omitted by the no-argument instance.
		assertEquals("{\"time\":\"2026/12/10 16:30\",\"day\":\"2026-12-10\",\"plain\":1000}", json);
		Bean read = utils.toObject(json, Bean.class);
		assertEquals(bean.getTime(), read.getTime());
		assertEquals(bean.day, read.day);
		assertEquals(bean.plain, read.plain);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		utils.writeValue(out, bean);
		assertEquals(json, out.toString("UTF-8"));
		// 20000 parallel round trips, with times 61 minutes (3660000 ms) apart, check that date
		// handling stays correct when one instance is used concurrently.
		IntStream.range(0, 20000).parallel().forEach(i -> {
			Bean other = new Bean();
			other.setTime(new Date(i * 3660000L));
			assertEquals(other.getTime(), utils.toObject(utils.toJson(other), Bean.class).getTime());
		});
	}

	@Test
	public void inclusionStyles() throws Exception {
		Bean bean = new Bean();
		bean.name = "";
		bean.tags = new ArrayList<String>();
		assertEquals("{\"time\":null,\"day\":null,\"plain\":null,\"name\":\"\",\"tags\":[]}",
				new SpringMvcJsonUtils("always").toJson(bean));
		assertEquals("{\"name\":\"\",\"tags\":[]}", new SpringMvcJsonUtils("nonNull").toJson(bean));
		// An unrecognized style name is expected to behave like nonNull.
		assertEquals("{\"name\":\"\",\"tags\":[]}", new SpringMvcJsonUtils("other").toJson(bean));
		// nonEmpty also drops the empty string and the empty list.
		assertEquals("{}", new SpringMvcJsonUtils("nonEmpty").toJson(bean));
	}

	@Test
	public void processorBeanFromSpringContext() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SpringMvcJsonUtils.class,
				UpperProcessor.class);
		SpringMvcJsonUtils utils = context.getBean(SpringMvcJsonUtils.class);
		Bean bean = new Bean();
		bean.name = "tom";
		// Only name is set, so with nulls omitted the output holds just the upper-cased name.
		assertEquals("{\"name\":\"TOM\"}", utils.toJson(bean));
		assertEquals("tom", utils.toObject("{\"name\":\"TOM\"}", Bean.class).name);
		context.close();
	}
}
