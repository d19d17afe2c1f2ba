/*
 * Binder IPC contract for a single callback, onTrackUpdated, through which a track Uri is
 * delivered to a listener. Stub receives the transaction and calls onTrackUpdated on the
 * implementing object. Proxy packs the Uri with ParcelHelper's presence flag and sends it over the
 * remote binder. ITrackService carries these handlers as binders in addListener and
 * removeListener. NoOpTrackEventHandler ignores every update.
 */
package com.dranoria.tracks;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface TrackEventHandler extends IInterface {
    /**
     * Token checked by onTransact and registered by attachInterface; peers in other processes must
     * send exactly this string.
     */
    String DESCRIPTOR = "com.dranoria.tracks.ITrackEventHandler";

    class NoOpTrackEventHandler implements TrackEventHandler {

        @Override
        public IBinder asBinder() {
            // No binder backs this handler, so it cannot itself be sent across processes.
            return null;
        }

        @Override
        public void onTrackUpdated(Uri uri) throws RemoteException {

        }
    }


    /** Reads and writes nullable parcelables, each prefixed with a presence flag. */
    class ParcelHelper {

        /**
         * Same wire format as ITrackService's helper: int 0 for null, otherwise int 1 followed by
         * the parcelable's fields.
         */
        static private <T extends Parcelable> void writeNullable(Parcel out, T value, int flags) {
            if (value == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                value.writeToParcel(out, flags);
            }
        }

        static private <T> T readNullable(Parcel in, Parcelable.Creator<T> creator) {
            if (in.readInt() == 0) {
                return null;
            } else {
                return creator.createFromParcel(in);
            }
        }

        static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
            writeNullable(parcel, value, flags);
        }

        @SuppressWarnings("unchecked")
        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullable(parcel, creator);
        }


    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements TrackEventHandler {

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Lets asInterface return this object directly when the handler lives in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.dranoria.tracks.TrackEventHandler interface,
         * generating a proxy if needed.
         */
        public static TrackEventHandler asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Handlers in the same process are called directly; others are reached through a
            // Proxy.
            if (((iin != null) && (iin instanceof TrackEventHandler))) {
                return ((TrackEventHandler) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // The token check covers code 1, the only call code; INTERFACE_TRANSACTION is answered
            // without it.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTrackUpdated -> {
                    // A null Uri sent by the proxy arrives here as null.
                    android.net.Uri uri = (android.net.Uri) ParcelHelper.readParcelable(data, android.net.Uri.CREATOR);
                    this.onTrackUpdated(uri);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The only call code; it must match the value Proxy passes to transact.
         */
        static final int TRANSACTION_onTrackUpdated = 1;

        /** Proxy implementation of the AIDL interface. */
        private static class Proxy implements TrackEventHandler {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onTrackUpdated(android.net.Uri uri) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable(_data, uri, 0);
                    // Flag 0 makes this a two-way call that blocks until the listener's process
                    // replies, so a slow handler holds up the caller.
                    mRemote.transact(Stub.TRANSACTION_onTrackUpdated, _data, _reply, 0);
                    // Rethrows any exception the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    public void onTrackUpdated(android.net.Uri uri) throws android.os.RemoteException;
}
