/*
 * Reports the end of an operation over Binder, either as success through onComplete or as failure
 * with a code and message through onFailure. Callers use Stub.asInterface to get either the local
 * object or a Proxy. The Proxy sends transaction code 1 with only the interface token for success,
 * or code 2 with the error fields. The Stub dispatches each code to the matching abstract method
 * after checking the token.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ICompletionHandler extends IInterface
{
  public abstract void onComplete()
    throws RemoteException;

  public abstract void onFailure(int errorCode, String errorMessage)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ICompletionHandler
  {
    public Stub()
    {
      attachInterface(this, "com.lanvirel.api.ICompletionHandler");
    }

    public static ICompletionHandler asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface iin = binder.queryLocalInterface("com.lanvirel.api.ICompletionHandler");
      if ((iin != null) && ((iin instanceof ICompletionHandler)))
        return (ICompletionHandler)iin;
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
        reply.writeString("com.lanvirel.api.ICompletionHandler");
        return true;
      case 1:
        data.enforceInterface("com.lanvirel.api.ICompletionHandler");
        // Code 1 carries nothing beyond the token, so the Stub calls onComplete straight after
        // checking it.
        onComplete();
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface("com.lanvirel.api.ICompletionHandler");
        int errorCode = data.readInt();
        String errorMessage = data.readString();
        onFailure(errorCode, errorMessage);
        reply.writeNoException();
        return true;
      default:
        // Codes other than the descriptor query and the two defined here fall to Binder's default
        // handling.
        return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy
      implements ICompletionHandler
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

      public void onComplete()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.ICompletionHandler");
          // Flags 0 makes this a blocking two-way call: transact returns only after the receiver's
          // onTransact has written the reply.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Both Parcels are returned to the pool in finally, so they are recycled even when
          // transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      public void onFailure(int errorCode, String errorMessage)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lanvirel.api.ICompletionHandler");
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
