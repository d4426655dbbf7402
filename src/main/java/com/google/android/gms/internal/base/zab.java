package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder that serves itself as the interface. Subclasses handle calls by overriding
 * dispatchTransaction().
 */
public class zab extends Binder implements IInterface {
    private static zad zac = null;

    protected zab(String descriptor) {
        // Registering this object under the descriptor lets same-process callers get it back from
        // queryLocalInterface.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * By default no code is handled, and returning false reports the code as unknown.
     */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean state;
        // Codes above the user range are handled by the base Binder
        if (code > 16777215) {
            state = super.onTransact(code, data, reply, flags);
        } else {
            // Throws SecurityException when the parcel's interface token does not match this
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
            state = false;
        }
        if (state) {
            return true;
        }
        return dispatchTransaction(code, data, reply, flags);

    }
}
