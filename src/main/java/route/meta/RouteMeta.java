/*
 * Holds one route's type, destination class, path, group and interceptor names, plus an optional
 * source Element. build creates an entry without an Element. The full constructor stores the
 * varargs array as passed. Type, path and interceptors have getters and setters. The destination
 * is written by setDestination and read through getElement. toString prints every field except the
 * Element.
 */
package route.meta;

import java.util.Arrays;

import javax.lang.model.element.Element;

public class RouteMeta {
    private int type;
    private Element element;
    private Class<?> destination;
    private String path;
    private String group;
    private String[] interceptors;

    public RouteMeta() {
    }

    /**
     * Passes a null Element. Calling with no interceptors gives an empty array, not null.
     */
    public static RouteMeta build(int type, Class<?> destination,
                           String path,
                           String group,
                           String... interceptors) {
        return new RouteMeta(type, null, destination, path, group, interceptors);
    }

    public RouteMeta(int type, Element element, Class<?> destination, String path,
                     String group, String... interceptors) {
        this.type = type;
        this.destination = destination;
        this.element = element;
        this.path = path;
        this.group = group;
        this.interceptors = interceptors;
    }


    /**
     * Returns the destination class, the same value setDestination writes.
     */
    public Class<?> getElement() {
        return destination;
    }

    public String[] getInterceptors() {
        return interceptors;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setDestination(Class<?> destination) {
        this.destination = destination;
    }

    public void setInterceptors(String... interceptors) {
        this.interceptors = interceptors;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null interceptor array rather than throwing.
        return "RouterMeta{" +
                "type=" + type +
                ", destination=" + destination +
                ", path='" + path + '\'' +
                ", group='" + group + '\'' +
                ", interceptors=" + Arrays.toString(interceptors) +
                '}';
    }
}
