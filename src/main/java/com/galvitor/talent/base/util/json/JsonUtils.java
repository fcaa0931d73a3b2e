/*
 * Fills annotated fields from a JSONObject by reflection. Each value goes through convert: a
 * nested object becomes a new instance of the annotated type, filled by the same recursive walk;
 * int or Integer text is parsed; anything else is kept as text. List fields are built item by item
 * with the annotation's type.
 */
package com.galvitor.talent.base.util.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	/**
	 * Sets each @JsonField field of target, its superclasses' included, from the key of the same
	 * name; a key that is missing or null leaves the field as it is.
	 */
	public static void fill(Object target, JSONObject json) throws ReflectiveOperationException, JSONException {
		// The walk climbs to Object, so fields declared in superclasses are filled too.
		for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JsonField annotation = field.getAnnotation(JsonField.class);
				// isNull is true both for a missing key and for an explicit JSON null.
				if (annotation == null || json.isNull(field.getName())) {
					continue;
				}
				// Needed because annotated fields may be private.
				field.setAccessible(true);
				Object value = json.get(field.getName());
				if (List.class.isAssignableFrom(field.getType())) {
					// A list field whose value is not a JSON array throws ClassCastException here,
					// which is not a JSONException.
					JSONArray array = (JSONArray) value;
					List<Object> items = new ArrayList<Object>();
					for (int i = 0; i < array.length(); i++) {
						items.add(convert(annotation.type(), array.get(i)));
					}
					field.set(target, items);
				} else {
					field.set(target, convert(field.getType(), value));
				}
			}
		}
	}
	
	private static Object convert(Class<?> type, Object value) throws ReflectiveOperationException, JSONException {
		if (value instanceof JSONObject) {
			// The target type needs a no-argument constructor, or NoSuchMethodException is thrown.
			Object object = type.getDeclaredConstructor().newInstance();
			fill(object, (JSONObject) value);
			return object;
		}
		String text = String.valueOf(value);
		// Example: 42 becomes Integer 42 for an int field and "42" otherwise; "4.5" for an int
		// field throws NumberFormatException.
		return type == int.class || type == Integer.class ? Integer.valueOf(text) : text;
	}
}
