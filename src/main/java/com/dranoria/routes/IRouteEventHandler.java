/*
 * Binder interface for route-update notifications, written in the AIDL style. Proxy marshals
 * onRouteUpdated calls into a Parcel on the caller's side, and Stub.onTransact unmarshals them and
 * dispatches to the implementation. ParcelHelper writes a nullable Parcelable as an int presence
 * flag followed by the object, and both sides must use this same layout. NullRouteEventHandler
 * does nothing and has no binder.
 */
package com.dranoria.routes;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Handles route updates.
 */
public interface IRouteEventHandler extends IInterface {

    /**
     * Proxy writes this token and Stub enforces it, so both ends must agree on the exact string.
     */
    String DESCRIPTOR = "com.dranoria.routes.IRouteEventHandler";

    void onRouteUpdated(Uri uri)
            throws RemoteException;

    class ParcelHelper {

        static Object readParcelable(Parcel in, Parcelable.Creator<?> creator) {
            return readNullable(in, creator);
        }

        static void writeParcelable(Parcel out, Parcelable data, int flags) {
            writeNullable(out, data, flags);
        }

        private static <T> T readNullable(Parcel in, Parcelable.Creator<T> creator) {
            // Example: a null Uri is written as 0 and read back as null; a present one is written
            // as 1 and then recreated by the creator.
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }

        private static <T extends Parcelable> void writeNullable(Parcel out, T parcelable, int flags) {
            // The write order (flag, then object) must mirror readNullable, or the reader would
            // take object bytes as the flag.
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }

    }


    abstract class Stub extends Binder implements IRouteEventHandler {

        public Stub() {
            // Attaching makes queryLocalInterface return this object in its own process, which
            // lets asInterface skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from the same process yields the implementation itself, a remote binder is
         * wrapped in a new Proxy, and null gives null.
         */
        public static IRouteEventHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (IRouteEventHandler) ((iin != null && iin instanceof IRouteEventHandler) ? (IRouteEventHandler) iin : new Proxy(
                        obj));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only call transactions carry the interface token; system codes such as
            // INTERFACE_TRANSACTION do not.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onRouteUpdated: {
                    // The Uri can arrive as null when the caller passed null, and the
                    // implementation receives it that way.
                    onRouteUpdated((Uri) ParcelHelper.readParcelable(data, Uri.CREATOR));
                    reply.writeNoException();
                    return true;
                }

            }

            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy and Stub must use the same code, or the call would fall through to
         * super.onTransact.
         */
        static final int TRANSACTION_onRouteUpdated = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IRouteEventHandler {

            private IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * The call is synchronous (flags 0): it waits for the reply, and readException
             * rethrows any exception the Stub reported.
             */
            @Override
            public void onRouteUpdated(Uri uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable(data, uri, 0);
                    remote.transact(Stub.TRANSACTION_onRouteUpdated, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this wrapper, so passing it on forwards the
                // original remote object.
                return remote;
            }

        }

    }

    /**
     * asBinder is null, so writing it with writeStrongInterface sends a null binder, which the
     * receiver's asInterface turns back into null.
     */
    class NullRouteEventHandler implements IRouteEventHandler {

        @Override
        public void onRouteUpdated(Uri uri) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }

}
