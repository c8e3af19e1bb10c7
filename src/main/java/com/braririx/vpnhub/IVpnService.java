/*
 * Binder interface for asking whether the VPN service is running and for stopping it, across
 * process boundaries. Stub is the service-side base: onTransact decodes transaction codes 1 and 2
 * into calls to isRunning and stop. asInterface gives callers the local object when the binder
 * lives in the same process, or else a Proxy. The Proxy writes the interface token, sends the code
 * and reads back the reply. If the remote transact returns false, the Proxy falls back to the
 * static defaultImpl when one is set.
 */
package com.braririx.vpnhub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVpnService extends IInterface {

    boolean isRunning() throws RemoteException;
    void stop() throws RemoteException;

    abstract class Stub extends Binder implements IVpnService {
        private static class Proxy implements IVpnService {
            /**
             * Static fallback, read through Stub.getDefaultImpl, for calls the remote side does
             * not handle.
             */
            public static IVpnService defaultImpl;
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends code 1 with only the token. The reply holds an exception marker and then an
             * int, where non-zero means running.
             */
            public boolean isRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.braririx.vpnhub.IVpnService");
                    IBinder binder = remote;
                    boolean result = false;
                    // transact returns false when the call was not handled. Only then, and only if
                    // a default implementation is set, is the result taken from it; otherwise the
                    // reply is parsed.
                    if (!binder.transact(1, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().isRunning();
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    // Both parcels came from the pool through obtain. They are recycled in
                    // finally, so this happens even when readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.braririx.vpnhub.IVpnService");
                    // Reads the reply when the call was handled or no fallback exists. Otherwise
                    // stop is delegated to the default implementation.
                    if (remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().stop();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.braririx.vpnhub.IVpnService");
        }

        /**
         * Returns null for a null binder. queryLocalInterface returns the Stub itself when caller
         * and service share a process, which skips marshalling. Otherwise a Proxy wraps the
         * binder.
         */
        public static IVpnService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.braririx.vpnhub.IVpnService");
            if (localInterface == null || !(localInterface instanceof IVpnService)) {
                return new Proxy(binder);
            }
            return (IVpnService) localInterface;
        }

        public static IVpnService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * The codes must match the ones the Proxy sends: 1 for isRunning and 2 for stop.
         * enforceInterface rejects a parcel carrying a different token. writeNoException comes
         * before any result, matching the Proxy's order of readException and then readInt.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("com.braririx.vpnhub.IVpnService");
                boolean isRunning = isRunning();
                reply.writeNoException();
                reply.writeInt(isRunning ? 1 : 0);
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.braririx.vpnhub.IVpnService");
                stop();
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.braririx.vpnhub.IVpnService");
                return true;
            }
        }
    }
}
