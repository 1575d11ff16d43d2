/*
 * Returns values unchanged in both directions, for the classes that TypeUtils.isSimpleType
 * accepts.
 */
package app.json.adapter;

import java.lang.reflect.Type;

import app.json.util.TypeUtils;

public class PassThroughAdapter implements Serializer, Deserializer {

	@Override
	public Object serialize(Object simpleObject) {
		return simpleObject;
	}

	@Override
	public Object deserialize(Object jsonObject, Type targetClass) {
		return jsonObject;
	}

	@Override
	public boolean supports(Class<?> clazz) {
		return TypeUtils.isSimpleType(clazz);
	}

}
