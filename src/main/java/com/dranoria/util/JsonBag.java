/*
 * Wraps a JSON Document so it can travel in a Parcel, writing it as its string form and parsing
 * that string back on the receiving side.
 */
package com.dranoria.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlenex.json.Document;

public class JsonBag implements Parcelable {

    /**
     * Held as given; the same string form serves toString and writeToParcel.
     */
    private Document data;

    private JsonBag(Document data) {
        this.data = data;
    }

    public static JsonBag of(Document data) {
        return new JsonBag(data);
    }

    public Document getData() {
        return data;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return data.toString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(data.toString());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public JsonBag createFromParcel(Parcel parcel) {
            // Rebuilds the document from the exact string writeToParcel wrote.
            final Document data = Document.parse(parcel.readString());
            return new JsonBag(data);
        }

        @Override
        public JsonBag[] newArray(int i) {
            return new JsonBag[i];
        }
    };

}
