/*
 * Defines a remote connection service with four calls: connect with three strings, a People value
 * and an ICommonHandler; connectDevice with a People, a Device and an ICompletionHandler;
 * disconnect; and disconnectDevice by id. The Proxy packs each call into a Parcel and the Stub
 * unpacks it in onTransact. The transaction numbers do not follow the declaration order:
 * connectDevice is 1, disconnectDevice 2, disconnect 3 and connect 4. Handlers travel as binders,
 * so the receiver gets proxies through which it can call the client's handler objects.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvirel.common.device.Device;
import com.lanvirel.common.people.People;

public abstract interface IDeviceConnection extends IInterface
{
  public abstract void connect(String first, String second, String third, People people, ICommonHandler handler)
    throws RemoteException;

  public abstract void connectDevice(People people, Device device, ICompletionHandler handler)
    throws RemoteException;

  public abstract void disconnect()
    throws RemoteException;

  public abstract void disconnectDevice(String deviceId)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IDeviceConnection
  {
    public Stub()
    {
      attachInterface(this, "com.lanvirel.api.IDeviceConnection");
    }

    /**
     * Gives callers a uniform IDeviceConnection: the object itself when it is registered in this
     * process under the descriptor, a Proxy around the binder otherwise, or null for a null
     * binder.
     */
    public static IDeviceConnection asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.lanvirel.api.IDeviceConnection");
      if ((iin != null) && ((iin instanceof IDeviceConnection)))
        return (IDeviceConnection)iin;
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
        reply.writeString("com.lanvirel.api.IDeviceConnection");
        return true;
      case 1:
      {
        data.enforceInterface("com.lanvirel.api.IDeviceConnection");
        // Each Parcelable argument is preceded by an int flag, 0 for null and nonzero for present,
        // and is built through its CREATOR only when present; the Proxy writes 1 or 0 in the same
        // positions.
        People people = null;
        if (data.readInt() != 0)
          people = People.CREATOR.createFromParcel(data);
        Device device = null;
        if (data.readInt() != 0)
          device = Device.CREATOR.createFromParcel(data);
        // A null binder from readStrongBinder becomes a null handler through asInterface, so
        // connectDevice receives null when the client passed no handler.
        ICompletionHandler completionHandler = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
        connectDevice(people, device, completionHandler);
        reply.writeNoException();
        return true;
      }
      case 2:
      {
        data.enforceInterface("com.lanvirel.api.IDeviceConnection");
        String deviceId = data.readString();
        disconnectDevice(deviceId);
        reply.writeNoException();
        return true;
      }
      case 3:
        data.enforceInterface("com.lanvirel.api.IDeviceConnection");
        disconnect();
        reply.writeNoException();
        return true;
      case 4:
      {
        data.enforceInterface("com.lanvirel.api.IDeviceConnection");
        // The three strings are read in the order connect wrote them, so their positions, not
        // their names, decide which parameter each value fills.
        String first = data.readString();
        String second = data.readString();
        String third = data.readString();
        People people = null;
        if (data.readInt() != 0)
          people = People.CREATOR.createFromParcel(data);
        ICommonHandler commonHandler = ICommonHandler.Stub.asInterface(data.readStrongBinder());
        connect(first, second, third, people, commonHandler);
        reply.writeNoException();
        return true;
      }
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy
      implements IDeviceConnection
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

      public void connect(String first, String second, String third, People people, ICommonHandler handler)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.IDeviceConnection");
          data.writeString(first);
          data.writeString(second);
          data.writeString(third);
          if (people != null)
          {
            data.writeInt(1);
            people.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Only the handler's binder crosses the process boundary; a null handler is sent as a
          // null binder.
          IBinder handlerBinder = null;
          if (handler != null)
            handlerBinder = handler.asBinder();
          data.writeStrongBinder(handlerBinder);
          // Code 4 must match the Stub case that reads three strings, a People flag and a binder;
          // any other code would hand these bytes to a different method's reader.
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void connectDevice(People people, Device device, ICompletionHandler handler)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.IDeviceConnection");
          if (people != null)
          {
            data.writeInt(1);
            people.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if (device != null)
          {
            data.writeInt(1);
            device.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          IBinder handlerBinder = null;
          if (handler != null)
            handlerBinder = handler.asBinder();
          data.writeStrongBinder(handlerBinder);
          // Transaction 1 is connectDevice, whose Stub case reads a People and a Device, each
          // behind its own presence flag, and then the handler binder.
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

      public void disconnect()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.IDeviceConnection");
          // disconnect sends only the interface token, and its code 3 case reads nothing else
          // before calling disconnect.
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void disconnectDevice(String deviceId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.IDeviceConnection");
          // writeString carries a null deviceId as a null string, and the Stub reads it back as
          // null.
          data.writeString(deviceId);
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
