/*
 * Rebuilds PagerSlidingTabStrip2.SavedState objects from a Parcel and allocates arrays of them for
 * the class's CREATOR field.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements
		Parcelable.Creator<PagerSlidingTabStrip2.SavedState> {

	@Override
	public final PagerSlidingTabStrip2.SavedState createFromParcel(Parcel source) {
		return new PagerSlidingTabStrip2.SavedState(source);
	}

	@Override
	public final PagerSlidingTabStrip2.SavedState[] newArray(int size) {
		return new PagerSlidingTabStrip2.SavedState[size];
	}

}
