/*
 * A menu item as Gson parses it from the menu-item list response. It implements Parcelable so it
 * can be passed through a Bundle or Intent. All nine fields are nullable strings, and only fav and
 * viewOrder can be changed after creation.
 */
package com.fennevia.main.model

import android.os.Parcel
import android.os.Parcelable

data class MenuItem(
    val name: String?,
    val imgURL: String?,
    val lgImgURL: String?,
    val _id: String?,
    var fav: String?,
    val adView:String?,
    val isAd: String?,
    val adURL: String?,
    var viewOrder: String?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both in the same way, or values move into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(imgURL)
        parcel.writeString(lgImgURL)
        parcel.writeString(_id)
        parcel.writeString(fav)
        parcel.writeString(adView)
        parcel.writeString(isAd)
        parcel.writeString(adURL)
        parcel.writeString(viewOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a static field with that name to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MenuItem> {
        override fun createFromParcel(parcel: Parcel): MenuItem {
            return MenuItem(parcel)
        }

        override fun newArray(size: Int): Array<MenuItem?> {
            return arrayOfNulls(size)
        }
    }

}
