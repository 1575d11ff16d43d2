package typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}. Clients create a direct subclass of this class,
 * which lets the type argument be retrieved at runtime.
 *
 * <p>For example: {@code TypeToken<List<String>> list = new TypeToken<List<String>>() {};}
 */
public class TypeToken<T> {
	/**
	 * The type never changes, so its hash is computed once.
	 */
	private final int cachedHash;
	private final Type type;
	private final Class<? super T> rawType;

	/**
	 * Only an anonymous or direct subclass can call this. The type argument is read from its
	 * generic superclass.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected TypeToken() {
		this.type = captureSuperclassType();
		this.rawType = (Class) $Gson$Types.getRawType(this.type);
		this.cachedHash = this.type.hashCode();
	}

	/**
	 * @param rawType token for a class type
	 * @param <T> type
	 * @return the type token
	 */
	public static <T> TypeToken<T> get(Class<T> rawType) {
		return new TypeToken<T>(rawType);
	}

	/** @return the type token */
	public static TypeToken<?> get(Type type) {
		return new TypeToken<>(type);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Type captureSuperclassType() {
		// Only a superclass of exactly TypeToken<X> is accepted. A subclass of a subclass, or a
		// raw TypeToken, throws.
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof ParameterizedType) {
			ParameterizedType parameterized = (ParameterizedType) superclass;
			if (parameterized.getRawType() == TypeToken.class) {
				// Canonicalising lets equals and hashCode agree across different Type
				// implementations.
				return $Gson$Types.canonicalize((parameterized.getActualTypeArguments()[0]));
			}
		} else if (superclass == TypeToken.class) {
			// User created raw type directly, ignoring type variables
			throw new IllegalStateException(
					"TypeToken must be created with a type argument: "
							+ "new TypeToken<...>() {}; When using code shrinkers "
							+ "(ProGuard, R8, ...) make sure that generic signatures are preserved."
			);
		}
		throw new IllegalStateException("Must only create direct subclasses of TypeToken");
	}

	/** @return the raw (non-generic) type for this type */
	public final Class<? super T> getRawType() {
		return (Class) rawType;
	}

	/** @return the type represented by this type token */
	public final Type getType() {
		return type;
	}

	/** @return true if this type is equals to the type of @param o */
	@Override
	public final boolean equals(Object o) {
		// Equality depends on the type alone, so two anonymous subclasses for the same type are
		// equal.
		return o instanceof TypeToken<?>
				&& $Gson$Types.equals(type, ((TypeToken<?>) o).type);
	}

	/** @return a hash code */
	@Override
	public final int hashCode() {
		return this.cachedHash;
	}

	/** @return string value */
	@Override
	public final String toString() {
		return $Gson$Types.typeToString(type);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private TypeToken(Type type) {
		// A null type throws NullPointerException.
		this.type = $Gson$Types.canonicalize((Objects.requireNonNull(type)));
		this.rawType = (Class) $Gson$Types.getRawType(this.type);
		this.cachedHash = this.type.hashCode();
	}

}
