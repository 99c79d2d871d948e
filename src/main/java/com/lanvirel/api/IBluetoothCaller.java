/*
 * Carries a single handleResult call across a Binder boundary. A caller gets an IBluetoothCaller
 * through Stub.asInterface. The Proxy writes the type, an optional Bundle and a callback binder
 * into a Parcel under transaction code 1. The receiving Stub reads them in the same order, calls
 * its own handleResult, then writes the Bundle back so the Proxy can refresh the caller's copy.
 * Both sides must agree on the descriptor string, the code and the field order, since the Parcel
 * carries no field names.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IBluetoothCaller extends IInterface
{
  public abstract void handleResult(int type, Bundle args, ICallback callback)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IBluetoothCaller
  {
    public Stub()
    {
      attachInterface(this, "com.lanvirel.api.IBluetoothCaller");
    }

    /**
     * Returns the local object itself when the binder lives in this process, so calls skip
     * marshalling; any other binder is wrapped in a Proxy, and a null binder yields null.
     */
    public static IBluetoothCaller asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.lanvirel.api.IBluetoothCaller");
      if ((iin != null) && ((iin instanceof IBluetoothCaller)))
        return (IBluetoothCaller)iin;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case INTERFACE_TRANSACTION:
        // reply with the interface descriptor
        reply.writeString("com.lanvirel.api.IBluetoothCaller");
        return true;
      case 1:
        data.enforceInterface("com.lanvirel.api.IBluetoothCaller");
        int type = data.readInt();
        Bundle args = null;
        // A leading int of 0 marks a null Bundle and any nonzero value marks one that follows,
        // matching the 1 or 0 the Proxy writes.
        if (data.readInt() != 0)
        {
          args = Bundle.CREATOR.createFromParcel(data);
        }
        ICallback callback = ICallback.Stub.asInterface(data.readStrongBinder());
        handleResult(type, args, callback);
        reply.writeNoException();
        // the bundle is written back to the caller
        if (args != null)
        {
          reply.writeInt(1);
          args.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy
      implements IBluetoothCaller
    {
      private IBinder remote;

      Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public void handleResult(int type, Bundle args, ICallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.IBluetoothCaller");
          data.writeInt(type);
          if (args != null)
          {
            data.writeInt(1);
            args.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          // Reads back the Bundle the Stub wrote after its handleResult, so changes made on the
          // far side reach the caller's args; the Stub writes 1 only when it received a Bundle,
          // which happens only when args here was not null.
          if (reply.readInt() != 0)
          {
            args.readFromParcel(reply);
          }
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
