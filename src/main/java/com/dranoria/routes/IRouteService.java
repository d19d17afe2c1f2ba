/*
 * Binder interface of the route service, in the same AIDL style as IRouteEventHandler. A client
 * gets a Proxy from Stub.asInterface, and each Proxy method writes the interface token and its
 * arguments, transacts synchronously and reads the exception header and any return value.
 * Stub.onTransact enforces the token, reads the arguments in the same order, calls the
 * implementation and writes the reply. Event handlers cross the boundary as binders, and locations
 * and URIs use ParcelHelper's presence flag. NullRouteService is a non-binder implementation in
 * which every call does nothing.
 */
package com.dranoria.routes;

import android.location.Location;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface of the route service.
 */
public interface IRouteService extends IInterface {

    String DESCRIPTOR = "com.dranoria.routes.IRouteService";

    /**
     * The handler is sent as a strong binder; on the service side it arrives as the local object
     * or as a Proxy to it.
     */
    void addEventHandler(IRouteEventHandler eventHandler)
            throws RemoteException;

    void removeEventHandler(IRouteEventHandler eventHandler)
            throws RemoteException;

    /**
     * The location is sent as a nullable Parcelable, so null is passed through and the
     * implementation must handle it.
     */
    float distanceFrom(Location location)
            throws RemoteException;


    void clear()
            throws RemoteException;

    void start()
            throws RemoteException;

    void stop()
            throws RemoteException;

    /**
     * The Uri may be null; it comes back through the same presence flag.
     */
    Uri getRouteUri()
            throws RemoteException;

    /**
     * Same layout as IRouteEventHandler.ParcelHelper: an int flag of 1 or 0, then the object only
     * when present.
     */
    class ParcelHelper {

        static Object readParcelable(Parcel in, Parcelable.Creator<?> creator) {
            return readNullable(in, creator);
        }

        static void writeParcelable(Parcel out, Parcelable data, int flags) {
            writeNullable(out, data, flags);
        }

        private static <T> T readNullable(Parcel in, Parcelable.Creator<T> creator) {
            // A flag of 0 yields null without touching the creator.
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }

        private static <T extends Parcelable> void writeNullable(Parcel out, T parcelable, int flags) {
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }

    }

    abstract class Stub extends Binder implements IRouteService {
        public Stub() {
            // Attaching lets asInterface return this object directly to callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRouteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A local implementation is returned as is; a remote binder gets a new Proxy on
                // every call.
                return (IRouteService) ((iin != null && iin instanceof IRouteService) ? (IRouteService) iin : new Proxy(
                        obj));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only call transactions carry the token written by writeInterfaceToken, so only those
            // are checked.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_addEventHandler: {
                    // A remote handler is wrapped in a new Proxy here, so the object
                    // removeEventHandler later receives is a different Proxy from the one added.
                    addEventHandler(IRouteEventHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeEventHandler: {
                    removeEventHandler(IRouteEventHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_distanceFrom: {
                    // The reply layout is the exception header and then the float, the order in
                    // which Proxy.distanceFrom reads them.
                    float distance = distanceFrom((Location) ParcelHelper.readParcelable(data, Location.CREATOR));
                    reply.writeNoException();
                    reply.writeFloat(distance);
                    return true;
                }

                case TRANSACTION_start: {
                    start();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getRouteUri: {
                    final Uri uri = getRouteUri();
                    reply.writeNoException();
                    // The return-value flag tells the Uri it is being written as a result; a null
                    // Uri is written as flag 0.
                    ParcelHelper.writeParcelable(reply, uri, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }

                case TRANSACTION_stop: {
                    stop();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_clear: {
                    clear();
                    reply.writeNoException();
                    return true;
                }

            }
            // Codes outside this set, including any not listed above, go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION + 0 to + 6 and pair with Proxy methods by constant, not
         * by case order; both ends must use the same numbering.
         */
        static final int TRANSACTION_addEventHandler = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_removeEventHandler = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_distanceFrom = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_getRouteUri = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 5;

        /**
         * clear is + 6, the highest code, even though it is declared first among the lifecycle
         * calls in the interface.
         */
        static final int TRANSACTION_clear = IBinder.FIRST_CALL_TRANSACTION + 6;

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IRouteService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void addEventHandler(IRouteEventHandler eventHandler)
                    throws RemoteException {
                // Every Proxy method follows the same order: obtain, write the token, write the
                // arguments, transact, read the exception, read any result, recycle.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null handler is written as a null binder, which Stub turns back into null
                    // through asInterface.
                    data.writeStrongInterface(eventHandler);
                    remote.transact(TRANSACTION_addEventHandler, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeEventHandler(IRouteEventHandler eventHandler)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(eventHandler);
                    remote.transact(TRANSACTION_removeEventHandler, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float distanceFrom(Location location) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable(data, location, 0);
                    remote.transact(TRANSACTION_distanceFrom, data, reply, 0);
                    reply.readException();
                    // The float must be read after readException, because Stub writes the
                    // exception header first.
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clear() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_clear, data, reply, 0);
                    // No result follows the exception header for the void calls.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void start() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_start, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Uri getRouteUri() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRouteUri, data, reply, 0);
                    reply.readException();
                    // Reads the presence flag and then, if it is set, the Uri, giving null when
                    // the service returned none.
                    return (Uri) ParcelHelper.readParcelable(reply, Uri.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

    /**
     * Every call does nothing: distanceFrom gives 0, getRouteUri gives null, and asBinder is null,
     * so this object cannot be sent across a Binder as a live service.
     */
    class NullRouteService implements IRouteService {

        @Override
        public float distanceFrom(Location location) throws RemoteException {
            return 0;
        }

        @Override
        public void addEventHandler(IRouteEventHandler eventHandler) throws RemoteException {
        }

        @Override
        public void removeEventHandler(IRouteEventHandler eventHandler) throws RemoteException {
        }

        @Override
        public void clear() throws RemoteException {
        }

        @Override
        public void start() throws RemoteException {
        }

        @Override
        public void stop() throws RemoteException {
        }

        @Override
        public Uri getRouteUri() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }

}
