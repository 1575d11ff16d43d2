/*
 * Binder contract: bind receives a target, a source and a Finder, while unbind receives only the
 * target.
 */
package app.binding;

/**
 * 바인딩 인터페이스
 */
public interface BinderTarget<T> {

	void bind(T target, Object source, Finder finder);

	void unbind(T target);
}
