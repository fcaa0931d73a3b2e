/*
 * Kept at runtime so JsonUtils can find it by reflection. type also decides whether text becomes
 * an Integer and which class is built for a nested JSON object.
 */
package com.galvitor.talent.base.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that JsonUtils.fill takes from the JSON key of the same name. type is the field's
 * type, or for a list field the type of its items.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
	Class<?> type();
}
