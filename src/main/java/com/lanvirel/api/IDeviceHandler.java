/*
 * Delivers device status changes and errors over Binder to an IDeviceHandler. For notifyStatus,
 * the Proxy writes an optional Device behind a presence flag followed by two ints under code 1.
 * For notifyError, it writes an error code and message under code 2. The Stub's onTransact reads
 * the values back in that order and calls the abstract method.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvirel.common.device.Device;

public abstract interface IDeviceHandler extends IInterface
{
  public abstract void notifyError(int errorCode, String errorMessage)
    throws RemoteException;

  public abstract void notifyStatus(Device device, int status, int detail)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IDeviceHandler
  {
    /**
     * A same-process implementation found by queryLocalInterface is returned as is; other binders
     * are wrapped in a Proxy, and null stays null.
     */
    public static IDeviceHandler asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.lanvirel.api.IDeviceHandler");
      if ((iin != null) && ((iin instanceof IDeviceHandler)))
        return (IDeviceHandler)iin;
      return new Proxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case 1:
      {
        data.enforceInterface("com.lanvirel.api.IDeviceHandler");
        // device stays null when the leading flag is 0, so notifyStatus can be called with a null
        // device.
        Device device = null;
        if (data.readInt() != 0)
          device = Device.CREATOR.createFromParcel(data);
        // status is read before detail, matching the order in which the Proxy's notifyStatus
        // writes them; neither int has its range checked here.
        int status = data.readInt();
        int detail = data.readInt();
        notifyStatus(device, status, detail);
        reply.writeNoException();
        return true;
      }
      case 2:
      {
        data.enforceInterface("com.lanvirel.api.IDeviceHandler");
        int errorCode = data.readInt();
        String errorMessage = data.readString();
        notifyError(errorCode, errorMessage);
        reply.writeNoException();
        return true;
      }
      }
      // Any code that neither case handles goes to Binder's default onTransact.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy
      implements IDeviceHandler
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

      public void notifyError(int errorCode, String errorMessage)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.IDeviceHandler");
          data.writeInt(errorCode);
          data.writeString(errorMessage);
          // notifyError uses code 2 although it is declared first, so the code, not the method
          // order, ties it to the Stub's error case.
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void notifyStatus(Device device, int status, int detail)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.IDeviceHandler");
          if (device != null)
          {
            data.writeInt(1);
            device.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          data.writeInt(status);
          data.writeInt(detail);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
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
