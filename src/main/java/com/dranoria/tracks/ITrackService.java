/*
 * Binder IPC contract for a tracking service: clients register and unregister TrackEventHandler
 * listeners, stop tracking with a StopReason, ask whether a track Uri is stored and fetch the
 * current track Uri. Stub runs on the service side, unpacking each incoming transaction and
 * calling the matching abstract method. Proxy runs on the client side and packs every call into a
 * parcel sent through the remote binder. Both sides must write and read fields in the same order,
 * using ParcelHelper's presence-flag format for parcelables. NoOpTrackService ignores every call
 * and answers queries with false or null.
 */
package com.dranoria.tracks;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanlenex.util.StopReason;

public interface ITrackService extends IInterface {
    /**
     * Written as the interface token by every proxy call and checked by the stub, so both sides
     * must use the same string. It is also the key for attachInterface and queryLocalInterface.
     */
    String DESCRIPTOR = "com.dranoria.tracks.ITrackService";

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ITrackService {

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process finds it
            // and skips parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.dranoria.tracks.ITrackService interface,
         * generating a proxy if needed.
         */
        public static com.dranoria.tracks.ITrackService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process yields the registered Stub itself. A remote binder
            // yields null here and is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.dranoria.tracks.ITrackService))) {
                return ((com.dranoria.tracks.ITrackService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Only codes in the user call range carry an interface token. System codes such as
            // INTERFACE_TRANSACTION are handled without that check, and a token mismatch makes
            // enforceInterface throw.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR itself.
                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addListener -> {
                    com.dranoria.tracks.TrackEventHandler listener;
                    // The listener arrives as a binder and is turned back into a
                    // TrackEventHandler. A null binder gives a null listener, which is passed on
                    // as it is.
                    listener = com.dranoria.tracks.TrackEventHandler.Stub.asInterface(data.readStrongBinder());
                    this.addListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeListener -> {
                    com.dranoria.tracks.TrackEventHandler listener;
                    listener = com.dranoria.tracks.TrackEventHandler.Stub.asInterface(data.readStrongBinder());
                    this.removeListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopTracking -> {
                    // Read with the same presence flag the proxy writes, so a null StopReason from
                    // the client arrives here as null.
                    com.lanlenex.util.StopReason stopReason = (com.lanlenex.util.StopReason) ParcelHelper.readParcelable(data,
                            com.lanlenex.util.StopReason.CREATOR);
                    this.stopTracking(stopReason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isTrackStored -> {
                    android.net.Uri uri = (android.net.Uri) ParcelHelper.readParcelable(data, android.net.Uri.CREATOR);
                    boolean _result = this.isTrackStored(uri);
                    reply.writeNoException();
                    // The reply order must match Proxy.isTrackStored: the exception header first,
                    // then the boolean as 1 or 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getCurrentTrackUri -> {
                    android.net.Uri _result = this.getCurrentTrackUri();
                    reply.writeNoException();
                    // Written with PARCELABLE_WRITE_RETURN_VALUE; a null Uri becomes a single 0
                    // flag.
                    ParcelHelper.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            }
            // Unmatched codes fall through to Binder's default handling, which serves system codes
            // and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes start at 1, the value of FIRST_CALL_TRANSACTION, so all five fall inside the
         * token-checked range. Proxy and Stub must agree on every value, and renumbering breaks
         * peers built against the old numbers.
         */
        static final int TRANSACTION_addListener = 1;
        static final int TRANSACTION_removeListener = 2;
        static final int TRANSACTION_stopTracking = 3;
        static final int TRANSACTION_isTrackStored = 4;
        static final int TRANSACTION_getCurrentTrackUri = 5;

        /** Proxy implementation of the AIDL interface. */
        private static class Proxy implements com.dranoria.tracks.ITrackService {
            /**
             * Remote binder that every call is sent through; asBinder returns it unchanged.
             */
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
            public void addListener(com.dranoria.tracks.TrackEventHandler listener) throws android.os.RemoteException {
                // Both parcels come from the pool and go back to it in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder; the stub side rebuilds it with
                    // TrackEventHandler.Stub.asInterface.
                    _data.writeStrongInterface(listener);
                    // Flag 0 makes this a two-way call, so the thread blocks until the service
                    // replies.
                    mRemote.transact(Stub.TRANSACTION_addListener, _data, _reply, 0);
                    // Rethrows any exception the service side wrote into the reply, so remote
                    // failures surface here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeListener(com.dranoria.tracks.TrackEventHandler listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent the same way as in addListener, so the stub receives it as a binder and
                    // rebuilds it as a handler.
                    _data.writeStrongInterface(listener);
                    mRemote.transact(Stub.TRANSACTION_removeListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopTracking(com.lanlenex.util.StopReason stopReason) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses flag 0, unlike the return-value flag on the stub's reply. A null reason
                    // is sent as a single 0 int.
                    ParcelHelper.writeParcelable(_data, stopReason, 0);
                    mRemote.transact(Stub.TRANSACTION_stopTracking, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isTrackStored(android.net.Uri uri) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable(_data, uri, 0);
                    mRemote.transact(Stub.TRANSACTION_isTrackStored, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, which matches the stub's 1 or 0.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public android.net.Uri getCurrentTrackUri() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.net.Uri _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentTrackUri, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence flag the stub wrote; a 0 flag yields a null Uri.
                    _result = (android.net.Uri) ParcelHelper.readParcelable(_reply, android.net.Uri.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

    public void addListener(com.dranoria.tracks.TrackEventHandler listener) throws android.os.RemoteException;

    public void removeListener(com.dranoria.tracks.TrackEventHandler listener) throws android.os.RemoteException;

    public void stopTracking(com.lanlenex.util.StopReason stopReason) throws android.os.RemoteException;

    public boolean isTrackStored(android.net.Uri uri) throws android.os.RemoteException;

    public android.net.Uri getCurrentTrackUri() throws android.os.RemoteException;

    /**
     * Implementation that ignores every call: listeners are not kept, stopTracking does nothing,
     * and the queries answer false and null.
     */
    class NoOpTrackService implements ITrackService {

        @Override
        public IBinder asBinder() {
            // Has no binder, so this object cannot itself be sent over IPC.
            return null;
        }

        @Override
        public void addListener(TrackEventHandler listener) throws RemoteException {

        }

        @Override
        public void removeListener(TrackEventHandler listener) throws RemoteException {

        }

        @Override
        public void stopTracking(StopReason reason) throws RemoteException {

        }

        @Override
        public boolean isTrackStored(Uri uri) throws RemoteException {
            // Every Uri counts as not stored.
            return false;
        }

        @Override
        public Uri getCurrentTrackUri() throws RemoteException {
            return null;
        }
    }

    /** Reads and writes nullable parcelables, each prefixed with a presence flag. */
    class ParcelHelper {

        /**
         * Flag 1 comes before the object's own fields. For example, a null value writes just the
         * int 0, while a Uri writes 1 followed by the Uri's data.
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
            // Consumes the flag int first. Any non-zero value means an object follows, and the
            // creator builds it.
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
}
