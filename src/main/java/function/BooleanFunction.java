/*
 * A one-argument function; R is generic, so the result need not be a Boolean.
 */
package function;

/**
 * 以一个参数求值的函数，如按列表位置判断是否符合条件。
 */
public interface BooleanFunction<T, R> {
    R apply(T t);
}
