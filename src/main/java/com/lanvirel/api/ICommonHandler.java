/*
 * Sends text messages and result codes over Binder to an ICommonHandler that may live in another
 * process. The Proxy packs each call into a Parcel with the interface token and a transaction
 * code, 1 for onMessage and 2 for onResult. The Stub's onTransact checks the token, reads the
 * arguments in the order they were written and calls the matching abstract method on the receiver.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ICommonHandler extends IInterface
{
  public abstract void onMessage(String message)
    throws RemoteException;

  public abstract void onResult(int resultCode, String message)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ICommonHandler
  {
    public Stub()
    {
      attachInterface(this, "com.lanvirel.api.ICommonHandler");
    }

    public static ICommonHandler asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // queryLocalInterface finds a same-process implementation, which is returned directly so the
      // call becomes an ordinary method call; any other binder gets a Proxy.
      IInterface iin = binder.queryLocalInterface("com.lanvirel.api.ICommonHandler");
      if ((iin != null) && ((iin instanceof ICommonHandler)))
        return (ICommonHandler)iin;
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
        reply.writeString("com.lanvirel.api.ICommonHandler");
        return true;
      case 1:
        // enforceInterface throws when the Parcel's token is not this descriptor, so a call meant
        // for another interface cannot reach onMessage.
        data.enforceInterface("com.lanvirel.api.ICommonHandler");
        String text = data.readString();
        onMessage(text);
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface("com.lanvirel.api.ICommonHandler");
        int resultCode = data.readInt();
        // The int is read before the string because the Proxy's onResult writes resultCode first;
        // swapping the order on either side would misread both values.
        String message = data.readString();
        onResult(resultCode, message);
        reply.writeNoException();
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy
      implements ICommonHandler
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

      public void onMessage(String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.ICommonHandler");
          data.writeString(message);
          this.remote.transact(1, data, reply, 0);
          // readException rethrows on this side any exception the receiver reported in the reply,
          // so the failure is not lost.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void onResult(int resultCode, String message)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.ICommonHandler");
          data.writeInt(resultCode);
          data.writeString(message);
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
