package com.lanlenex.datastore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A primary entity key consists of a long value and identifies an entity. The
 * entity kind encodes which kinds of entities are bearing such a key.
 *
 */
public final class EntityKey implements Parcelable {

    /**
     * Reads in the order writeToParcel writes: the kind string, then the id.
     */
    public static final Creator<EntityKey> CREATOR = new Creator<EntityKey>() {

        @Override
        public EntityKey createFromParcel(Parcel source) {
            return new EntityKey(source.readString(), source.readLong());
        }

        @Override
        public EntityKey[] newArray(int size) {
            return new EntityKey[size];
        }
    };

    private final String kind;
    private final long id;

    /**
     * For internal use only. Do not use directly.
     *
     * @param kind the entity kind
     * @param id   the id of this key
     */
    EntityKey(String kind, long id) {
        this.kind = kind;
        this.id = id;
    }

    /**
     * @return the id of this entity key
     */
    public long getId() {
        return id;
    }

    /**
     * @return the entity kind
     */
    public String getKind() {
        return kind;
    }

    /**
     * Equality uses only the id, so keys of different kinds with the same id are equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof EntityKey && ((EntityKey) obj).id == id;
    }

    @Override
    public int hashCode() {
        // Keeps the low 31 bits, so the hash is never negative. For example, id 0x100000005 hashes
        // to 5.
        return (int) (id & 0x7fffffff);
    }

    @Override
    public String toString() {
        return kind + "#" + id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind);
        dest.writeLong(id);
    }
}
