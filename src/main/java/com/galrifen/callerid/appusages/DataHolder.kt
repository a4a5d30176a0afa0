package com.galrifen.callerid.appusages

import android.os.Parcel
import android.os.Parcelable

/** What the app details page is opened for: the app, and the usage period chosen in the list. */
class DataHolder(val packageName: String?, val selectedIndex: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
        dest.writeInt(selectedIndex)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DataHolder> {
            // Fields are read in the order writeToParcel writes them. Reordering one side without
            // the other mixes up the values.
            override fun createFromParcel(source: Parcel) = DataHolder(source.readString(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<DataHolder>(size)
        }
    }
}
