/*
 * Converts ordinary objects to maps and back by reflection over the declared fields of the class
 * and each superclass up to Object. serialize reads every field through readFieldValue, encodes
 * the value with ValueEncoder and collects it in a map sorted by field name. deserialize builds
 * the target through its no-argument constructor and sets each field that the input reports via
 * b(name), decoding a(name) with ValueDecoder against the field's generic type. supports accepts
 * every class.
 */
package app.json.adapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b_2;

/**
 * 处理基础Bean的序列化反序列化
 */
public class BeanAdapter implements Serializer, Deserializer {

	@Override
	public Object serialize(Object object) {
		// A subclass's fields are written first, so a superclass field with the same name
		// overwrites the entry: if B extends A and both declare id, the map holds A's value.
		Map<String, Object> result = new TreeMap<String, Object>();
		Class<?> clazz = object.getClass();
		Field[] fields = null;
		Object fieldValueWrapper = null;
		while (true) {
			fields = clazz.getDeclaredFields();

			if(clazz.equals(Object.class)) {
				// Object类特殊处理
				break;
			}

			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					fieldValueWrapper = readFieldValue(field, object);
					// Null field values are left out, so a null field produces no key at all;
					// static fields are read too, since nothing here filters by modifier.
					if(null != fieldValueWrapper) {
						result.put(field.getName(), fieldValueWrapper);
					}
				}
			}

			clazz = clazz.getSuperclass();
		}

		return result;
	}

	@Override
	public Object deserialize(Object jsonObject, Type targetClass) {
		if (!jsonObject.getClass().equals(b_2.class)) {
			return null;
		}

		b_2 json = (b_2)jsonObject;
		Object obj = null;
		// This cast sits outside the try, so a parameterized target type fails here with a
		// ClassCastException rather than through sneakyThrow.
		Class<?> clazz = (Class<?>)targetClass;
		Field[] fields = null;
		try {
			// The target class needs an accessible no-argument constructor; any failure is
			// rethrown unchanged below.
			obj = clazz.newInstance();
			while(true) {
				if(clazz.equals(Object.class)) {
					// Object处理之后，不在循环
					break;
				}

				fields = clazz.getDeclaredFields();

				if (fields != null && fields.length > 0) {
					for (Field field : fields) {
						String name = field.getName();
						Type fieldType = field.getGenericType();

						int modifiers = field.getModifiers();
						// Only fields that are both static and final are skipped; a static
						// non-final field present in the input is set on the class.
						if (json.b(name) && !(Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers))) {
							field.setAccessible(true);
							field.set(obj, ValueDecoder.decode(json.a(name), fieldType));
						}
					}
				}

				clazz = clazz.getSuperclass();
			}

		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

		return obj;
	}

	public static Object readFieldValue(Field field, Object instance) {
		if (field == null || instance == null) {
			return null;
		}

		// this$0 is the hidden reference an inner class holds to its enclosing instance; skipping
		// it keeps the outer object out of the map.
		if ("this$0".equals(field.getName())) {
			return null;
		}

		// The original accessibility flag is kept so it can be set back after the read.
		boolean modifierChanged = null == field ? false : field.isAccessible();
		Object value = null;

		try {
			field.setAccessible(true);
			value = field.get(instance);
			if (value == null) {
				return null;
			}

			field.setAccessible(modifierChanged);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

		return ValueEncoder.encode(value);
	}

	@Override
	public boolean supports(Class<?> clazz) {
		return true;
	}

	// 原样重新抛出异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
