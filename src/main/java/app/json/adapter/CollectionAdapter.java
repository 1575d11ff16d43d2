/*
 * Encodes any Collection as an ArrayList of encoded elements, and decodes an a_2 value into a
 * collection whose concrete class createCollection picks from the declared target type. Elements
 * are decoded with the target's first type argument, so deserialize needs a parameterized target
 * type.
 */
package app.json.adapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import org.json.alipay.a_2;

import app.json.util.TypeUtils;

public class CollectionAdapter implements Serializer, Deserializer {

	@Override
	public Object serialize(Object object) {
		// Whatever the source type, the result is an ArrayList in iteration order, so a set comes
		// back out as a plain list.
		Collection<Object> result = new ArrayList<Object>();
		for (Object element : (Iterable<?>) object) {
			result.add(ValueEncoder.encode(element));
		}

		return result;
	}

	@Override
	public Object deserialize(Object jsonObject, Type targetClass) {
		// Only an exact a_2 instance is accepted; other inputs, subclasses included, give null.
		if (!jsonObject.getClass().equals(a_2.class)) {
			return null;
		}

		Class<?> clazz = TypeUtils.getRawClass(targetClass);

		a_2 jsonArray = (a_2)jsonObject;
		// The collection is built before the type is checked, so a raw target still runs
		// createCollection and only then throws below.
		Collection<Object> obj = createCollection(clazz, targetClass);

		if (targetClass instanceof ParameterizedType) {
			ParameterizedType parameterizedType = (ParameterizedType) targetClass;

			Type itemType = parameterizedType.getActualTypeArguments()[0];
			// Iterates i from 0 up to jsonArray.a(), decoding each jsonArray.a(i) with the item
			// type; for List<String> the item type is String.
			for (int i = 0; i < jsonArray.a(); i++) {
				obj.add(ValueDecoder.decode(jsonArray.a(i), itemType));
			}

			return obj;
		}

		// 没有泛型支持,直接抛异常
		throw new IllegalArgumentException("Does not support the implement for generics.");
	}

	@Override
	public boolean supports(Class<?> clazz) {
		return Collection.class.isAssignableFrom(clazz);
	}

	/**
	 * Each branch asks whether the requested type is a supertype of one concrete class, so the
	 * first match wins: Collection or Set gives HashSet, SortedSet gives TreeSet, List gives
	 * ArrayList. AbstractCollection is compared by identity first, because it is also a supertype
	 * of HashSet.
	 */
	public static Collection<Object> createCollection(Class<?> type, Type type2) {
		Collection<Object> list;
		Type itemType = Object.class;

		if (type == AbstractCollection.class) {
			list = new ArrayList<Object>();
		} else if (type.isAssignableFrom(HashSet.class)) {
			list = new HashSet<Object>();
		} else if (type.isAssignableFrom(LinkedHashSet.class)) {
			list = new LinkedHashSet<Object>();
		} else if (type.isAssignableFrom(TreeSet.class)) {
			list = new TreeSet<Object>();
		} else if (type.isAssignableFrom(ArrayList.class)) {
			list = new ArrayList<Object>();
		} else if (type.isAssignableFrom(EnumSet.class)) {
			if (type2 instanceof ParameterizedType) {
				itemType = ((ParameterizedType) type2).getActualTypeArguments()[0];
			}
			// Without a type argument itemType stays Object.class, which is not an enum, so
			// EnumSet.noneOf throws ClassCastException.
			list = (Collection) EnumSet.noneOf((Class) itemType);
		} else {
			try {
				// Other types must be concrete with a no-argument constructor; an interface such
				// as Queue matches no branch, fails here and becomes an IllegalArgumentException
				// naming the class.
				list = (Collection<Object>) type.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("create instane error, class " + type.getName());
			}
		}

		return list;
	}

}
