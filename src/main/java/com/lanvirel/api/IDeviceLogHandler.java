/*
 * Sends a list of device log entries, or an error, over Binder to an IDeviceLogHandler. The Proxy
 * writes the list with writeTypedList under code 1, or an error code and message under code 2. The
 * Stub's onTransact checks the interface token, rebuilds the data in the same order and calls
 * onDeviceLogs or onError.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvirel.common.devicelog.DeviceLog;

import java.util.List;

public abstract interface IDeviceLogHandler extends IInterface
{
  public abstract void onDeviceLogs(List<DeviceLog> logs)
    throws RemoteException;

  public abstract void onError(int errorCode, String errorMessage)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IDeviceLogHandler
  {
    public static IDeviceLogHandler asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.lanvirel.api.IDeviceLogHandler");
      if ((iin != null) && ((iin instanceof IDeviceLogHandler)))
        return (IDeviceLogHandler)iin;
      return new Proxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
        case INTERFACE_TRANSACTION:
          reply.writeString("com.lanvirel.api.IDeviceLogHandler");
          return true;
        case 1:
          data.enforceInterface("com.lanvirel.api.IDeviceLogHandler");
          // createTypedArrayList rebuilds each entry through DeviceLog.CREATOR from the count and
          // elements written by writeTypedList; a null list written by the Proxy comes back as
          // null.
          onDeviceLogs(data.createTypedArrayList(DeviceLog.CREATOR));
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("com.lanvirel.api.IDeviceLogHandler");
          // The int comes off the Parcel before the string, the order in which the Proxy's onError
          // writes them.
          int errorCode = data.readInt();
          onError(errorCode, data.readString());
          reply.writeNoException();
          return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy
      implements IDeviceLogHandler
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

      public void onDeviceLogs(List<DeviceLog> logs)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.IDeviceLogHandler");
          // An empty list is sent as a zero count, which the Stub tells apart from null.
          data.writeTypedList(logs);
          this.remote.transact(1, data, reply, 0);
          // Any exception the receiver wrote into the reply is rethrown here before the call
          // returns.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onError(int errorCode, String errorMessage)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.IDeviceLogHandler");
          data.writeInt(errorCode);
          data.writeString(errorMessage);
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
    }
  }
}
