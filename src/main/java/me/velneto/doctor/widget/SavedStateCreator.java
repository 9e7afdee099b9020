/*
 * Supplies the callbacks a support-library parcelable creator uses to rebuild LazyViewPager saved
 * state. One reads a SavedState from a parcel with the given class loader; the other allocates an
 * empty typed array of the requested size.
 */
package me.velneto.doctor.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return createSavedState(parcel, classLoader);
    }

    @Override
    public Object[] newArray(int size) {
        return createSavedStateArray(size);
    }

    public LazyViewPager.SavedState createSavedState(Parcel parcel, ClassLoader classLoader) {
        return new LazyViewPager.SavedState(parcel, classLoader);
    }

    public LazyViewPager.SavedState[] createSavedStateArray(int i) {
        return new LazyViewPager.SavedState[i];
    }

}
