/*
 * Stores a Date as its epoch milliseconds and rebuilds it from them; deserialize casts to Long, so
 * other numeric types fail.
 */
package app.json.adapter;

import java.lang.reflect.Type;
import java.util.Date;

public class DateAdapter implements Serializer, Deserializer {

	@Override
	public Object serialize(Object object) {
		return ((java.util.Date) object).getTime();
	}

	@Override
	public Object deserialize(Object jsonObject, Type targetClass) {
		return new Date((Long)jsonObject);
	}

	@Override
	public boolean supports(Class<?> clazz) {
		return java.util.Date.class.isAssignableFrom(clazz);
	}

}
