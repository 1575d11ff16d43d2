/*
 * Generic base for filter adapters over FilterItem subtypes, with a nested listener interface.
 */
package lib.component.filter;

/**
 * <p>Use for filters.
 */
public abstract class FilterAdapter<T extends FilterTabView.FilterItem, D> {

    public interface FilterListener {
    }
}
