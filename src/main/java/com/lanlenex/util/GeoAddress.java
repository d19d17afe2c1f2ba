/*
 * Pairs a display name with an Android Address and makes the pair Parcelable. writeToParcel writes
 * the name and then the address, and CREATOR reads them back in that same order, so the two must
 * change together. Coordinates and the multi-line description are read straight from the wrapped
 * Address.
 */
package com.lanlenex.util;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

public class GeoAddress implements Parcelable {

  public static final Creator<GeoAddress> CREATOR =
    new Creator<GeoAddress>() {

      @Override
      public GeoAddress createFromParcel(Parcel source) {
        // Reads must mirror writeToParcel: the string first, then the Address, loaded with
        // Address's own class loader.
        final String name = source.readString();
        final Address address = source.readParcelable(Address.class.getClassLoader());
        return new GeoAddress(name, address);
      }

      @Override
      public GeoAddress[] newArray(int size) {
        return new GeoAddress[size];
      }
    };

  private final String name;
  private final Address address;

  public GeoAddress(String name, Address address) {
    this.name = name;
    this.address = address;
  }

  public static String formatAddress(Address address) {
    StringBuilder result = new StringBuilder();
    // Line indexes run from 0 through the max index inclusive, and each line is followed by a
    // newline; with no lines the max index is -1, so the result is empty.
    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
      result.append(address.getAddressLine(i)).append('\n');
    }
    return result.toString();
  }

  public Address getAddress() {
    return address;
  }

  public double getLatitude() {
    return address.getLatitude();
  }

  public double getLongitude() {
    return address.getLongitude();
  }

  @Override
  public int describeContents() {
    return address != null ? address.describeContents() : 0;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return formatAddress(address);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeParcelable(address, flags);
  }

}
