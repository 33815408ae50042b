/*
 * Extends Jackson's ObjectMapper so that registered JsonAnnotationProcessor prototypes, keyed by
 * the annotation type each declares, read and write annotated properties. A custom introspector,
 * paired after Jackson's own, finds for each property a processor whose annotation is present and
 * whose value type fits. It hands Jackson a per-property copy of that processor, adapted to a
 * JsonDeserializer for reading.
 */
package com.dalnovo.common.json;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.AnnotationIntrospector;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;
import org.codehaus.jackson.map.introspect.Annotated;
import org.codehaus.jackson.map.introspect.AnnotatedMethod;
import org.codehaus.jackson.map.introspect.JacksonAnnotationIntrospector;
import org.codehaus.jackson.map.introspect.NopAnnotationIntrospector;
import org.springframework.core.GenericTypeResolver;

/**
 * 可注册{@link JsonAnnotationProcessor}的ObjectMapper .<br />
 * 带有处理器注解的属性(字段或getter/setter上)使用处理器读写
 */
public class JsonObjectMapper extends ObjectMapper {
	private final Map<Class<? extends Annotation>, JsonAnnotationProcessor<?, ?>> processors = new ConcurrentHashMap<Class<? extends Annotation>, JsonAnnotationProcessor<?, ?>>();

	public JsonObjectMapper(Inclusion inclusion) {
		// Jackson's introspector is asked first; the processor lookup runs only when it finds
		// nothing.
		setAnnotationIntrospector(new AnnotationIntrospector.Pair(new JacksonAnnotationIntrospector(),
				new NopAnnotationIntrospector() {
					@Override
					public boolean isHandled(Annotation ann) {
						return processors.containsKey(ann.annotationType());
					}
					@Override
					public Object findSerializer(Annotated am) {
						return findProcessor(am);
					}
					@Override
					public Object findDeserializer(Annotated am) {
						final JsonAnnotationProcessor<?, ?> processor = findProcessor(am);
						if(null==processor){
							return null;
						}
						// A processor is a JsonSerializer but not a JsonDeserializer, so reading
						// goes through this adapter.
						return new JsonDeserializer<Object>() {
							@Override
							public Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
								return processor.deserialize(jp, ctxt);
							}
						};
					}
				}));
		setSerializationInclusion(inclusion);
	}

	/**
	 * 注册处理器,同一注解后注册的处理器生效
	 * @param processor 处理器
	 */
	public void register(JsonAnnotationProcessor<?, ?> processor) {
		// Index 1 of the resolved type arguments is A, so the subclass must bind T and A
		// concretely. A later processor for the same annotation replaces the earlier one.
		processors.put(types(processor)[1].asSubclass(Annotation.class), processor);
	}

	private JsonAnnotationProcessor<?, ?> findProcessor(Annotated am) {
		Class<?> type = am.getRawType();
		// For a one-argument method, that is a setter, the property type is taken from its
		// parameter.
		if (am instanceof AnnotatedMethod && ((AnnotatedMethod) am).getParameterCount() == 1) {
			type = ((AnnotatedMethod) am).getParameterClass(0);
		}
		for (Map.Entry<Class<? extends Annotation>, JsonAnnotationProcessor<?, ?>> entry : processors.entrySet()) {
			Annotation annotation = am.getAnnotation(entry.getKey());
			// Index 0 is T: a String processor matches a String property but not a Date one. If
			// several registered annotations are present, the first entry in map iteration order
			// wins.
			if (null != annotation && types(entry.getValue())[0].isAssignableFrom(type)) {
				try {
					return entry.getValue().copy(annotation);
				} catch (CloneNotSupportedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}

	private static Class<?>[] types(JsonAnnotationProcessor<?, ?> processor) {
		return GenericTypeResolver.resolveTypeArguments(processor.getClass(), JsonAnnotationProcessor.class);
	}
}
