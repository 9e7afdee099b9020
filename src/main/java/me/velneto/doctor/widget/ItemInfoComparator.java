/*
 * Orders LazyViewPager item infos by ascending position; as a raw comparator, any argument that is
 * not an ItemInfo throws ClassCastException.
 */
package me.velneto.doctor.widget;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

        return compareItems((LazyViewPager.ItemInfo) lhs,
                (LazyViewPager.ItemInfo) rhs);
    }

    public int compareItems(LazyViewPager.ItemInfo lhs, LazyViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
