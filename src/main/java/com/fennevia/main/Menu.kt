/*
 * Holds one menu entry's name, image URL, id and ad view value, and implements Parcelable by hand
 * so it can be put in a Bundle or Intent.
 */
package com.fennevia.main

import android.os.Parcel
import android.os.Parcelable

data class Menu(
    val name: String?,

    val imgURL: String?,

    val _id: String?,

    val adView: String?): Parcelable {

    /**
     * The fields are read in the order writeToParcel writes them, and changing one order without
     * the other shifts every value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(imgURL)
        parcel.writeString(_id)
        parcel.writeString(adView)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Menu> {
        override fun createFromParcel(parcel: Parcel): Menu {
            return Menu(parcel)
        }

        override fun newArray(size: Int): Array<Menu?> {
            return arrayOfNulls(size)
        }
    }
}
