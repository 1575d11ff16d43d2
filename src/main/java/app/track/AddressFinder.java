/*
 * Finds the first address in a list that matches an id, the default flag or the id-check flag,
 * returning null for an empty list or no match. Each public finder passes a predicate to
 * findMatching.
 */
package app.track;

import com.fn.b2b.main.purchase.bean.OrderAddressBean;

import java.util.Collection;
import java.util.List;

import lib.core.utils.StringUtils;

public class AddressFinder {
    /**
     * addrId must not be null when the list has entries, since isSameId calls equals on it.
     */
    public static OrderAddressBean findAddressById(
            List<OrderAddressBean> addrList,
            final String addrId
    ) {
        if (StringUtils.isEmptyList(addrList)) {
            return null;
        }
        return findMatching(addrList, a -> isSameId(addrId, a));
    }

    public static OrderAddressBean findDefaultAddress(List<OrderAddressBean> addrList) {
        if (StringUtils.isEmptyList(addrList)) {
            return null;
        }
        return findMatching(addrList, AddressFinder::isDefaultAddr);
    }

    public static OrderAddressBean findIdCheckAddress(List<OrderAddressBean> addrList) {
        if (StringUtils.isEmptyList(addrList)) {
            return null;
        }
        return findMatching(addrList, AddressFinder::isIdCheckAddr);
    }

    private static boolean isDefaultAddr(OrderAddressBean a) {
        // Only defaultIconType 1 counts as default.
        return a.defaultIconType == 1;
    }

    private static boolean isIdCheckAddr(OrderAddressBean a) {
        return a.idCheckAddr;
    }

    private static boolean isSameId(String id, OrderAddressBean e) {
        return id.equals(e.id);
    }

    /**
     * Returns the first match in iteration order; a null collection or matcher gives null, and
     * null elements reach the matcher as they are.
     */
    public static <E> E findMatching(Collection<E> items, Matcher2<E> matcher) {
        if (items != null && matcher != null) {
            for (E e : items) {
                if (matcher.matches(e)) {
                    return e;
                }
            }
        }
        return null;
    }

    public interface Matcher2<E> {
        boolean matches(E e);
    }
}
