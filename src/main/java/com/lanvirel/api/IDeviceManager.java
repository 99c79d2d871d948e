/*
 * Carries calls to a People-scoped device-management interface between processes over Binder, and
 * defines the contract that both sides implement. A caller turns an IBinder into an IDeviceManager
 * with DeviceManagerStub.asInterface. That returns the implementing object itself when the binder
 * lives in the same process and otherwise wraps the binder in DeviceManagerProxy. The proxy writes
 * the interface token and then each argument into a Parcel in parameter order, and sends it under
 * a fixed transaction code. On the receiving side DeviceManagerStub.onTransact checks the token,
 * reads the arguments back in that same order, calls the concrete implementation, and writes the
 * exception status, plus a Device for the two lookup methods. The descriptor string, the numeric
 * codes and the per-method argument order are all the two sides share, so each must stay identical
 * at both ends.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanvirel.common.device.Device;
import com.lanvirel.common.devicelog.DeviceLogQueryParams;
import com.lanvirel.common.people.People;
import com.lanvirel.common.scene.SceneBean;
import com.lanvirel.common.share.SharedRequest;
import com.lanvirel.common.timer.Timer;

import java.util.List;

/**
 * Every method except findDevice, findDeviceByKey and addGlobalOperationCallback takes a People
 * first, and every method except findDevice and findDeviceByKey returns void. For the void methods
 * the reply holds nothing but the exception status, so any outcome the implementation reports has
 * to reach the caller another way, such as through the handler binder passed in. RemoteException
 * is declared because a transact on a binder in another process can fail, for example when that
 * process has died.
 */
public interface IDeviceManager extends IInterface {
    /**
     * Goes out as code 11: People and Device, each behind an int presence flag, then the
     * SharedUsersHandler as a binder.
     */
    void addDeviceStatusListener(People people, Device device , SharedUsersHandler usersHandler) throws RemoteException;
    void addDeviceCallback(People people, Device device ,QueryFirmwareHandler firmwareHandler) throws RemoteException;
    /**
     * Like findDevice and findDeviceByKey it sends no People, so on the wire the key string comes
     * right after the token and is followed only by the handler binder.
     */
    void addGlobalOperationCallback(String key, ICompletionHandler completionHandler) throws RemoteException;
    void addPeopleBindingListener(People people, SharedRequestsHandler bindingRequestsHandler) throws RemoteException;
    /**
     * Goes out as code 13. The SharedRequest is a second flagged parcelable after the People, so
     * null is allowed for either one independently.
     */
    void sharePeopleRequest(People people, SharedRequest request, ICompletionHandler callback) throws RemoteException;
    void addPeopleInfoListener(People people,  ScenesHandler scenesHandler) throws RemoteException;
    /**
     * Goes out as code 18 with the same shape as removePeopleScene: People, SceneBean, then an
     * ICompletionHandler binder.
     */
    void addPeopleScene(People people , SceneBean scene , ICompletionHandler callback) throws RemoteException;
    void addPeopleDevice(People people, Device device , ICompletionHandler callback) throws RemoteException;
    void addPeopleStringCallback(People people, String key, ICommonHandler handler) throws RemoteException;
    void addPeopleTimer(People people, Timer timer, ICompletionHandler completionHandler) throws RemoteException;
    /**
     * Shares the People-then-Timer layout with addPeopleTimer. The two differ only in code (24
     * against 26) and in the handler type the stub adapts the binder to.
     */
    void addPeopleTimerListener(People people, Timer timer, IAddTimerCompletionHandler completionHandler) throws RemoteException;
    void addPeopleStringListener(People people, String message, TimerHandler handler) throws RemoteException;
    void addPeopleEventListener(People people, String peopleInfo, GetUserProfileHandler handler) throws RemoteException;
    void addPeopleListener(People people, IDeviceHandler iDeviceHandler) throws RemoteException;
    void addPeopleDeviceWithTag(People people, Device device , String tag , ICompletionHandler callback) throws RemoteException;
    /**
     * Both strings go on the wire before the Device, in parameter order. addPeopleDeviceWithTag
     * instead writes its Device before its tag, so the two layouts cannot be swapped by changing
     * only the code.
     */
    void addPeopleDeviceStringCallback(People people, String operationKey, String tag,
                              Device device, ICommonHandler handler) throws RemoteException;
    /**
     * operationKey is written between the People and the Device, matching the parameter order
     * here; the stub reads them back in that order for code 32.
     */
    void addPeopleDeviceCallback(People people, String operationKey, Device device,
                                 ICommonHandler handler) throws RemoteException;

    void addPeopleStringPairCallback(People people, String operationKey, String value,
                                     ICommonHandler handler) throws RemoteException;
    /**
     * The callback here is a SceneHandler. resetPeopleState, queryPeopleState and queryPeopleCount
     * pair their int with an ICompletionHandler instead. All four send the int bare, with no
     * presence flag.
     */
    void setPeopleLevel(People people, int level , SceneHandler handler) throws RemoteException;

    void removePeopleDevice(People people , Device device ,  ICompletionHandler callback) throws RemoteException;
    void removePeopleDeviceWithTag(People people , Device device , String tag , ICompletionHandler callback) throws RemoteException;
    void removePeopleStringCallback(People people, String type, ICommonHandler handler) throws RemoteException;
    void removePeopleDeviceCallback(People people, Device device, ICompletionHandler completionHandler) throws RemoteException;
    void removePeopleListener(People people, IDeviceHandler iDeviceHandler) throws RemoteException;
    void removePeopleScene(People people, SceneBean scene, ICompletionHandler completionHandler) throws RemoteException;
    /**
     * ids may be null or empty. The proxy writes a null list as length -1, which the stub reads
     * back as null, and an empty list as length 0, which arrives as an empty list.
     */
    void addPeopleListenerForIds(People people, List<String> ids, IDeviceHandler iDeviceHandler) throws RemoteException;
    void resetPeopleState(People people, int stateToReset, ICompletionHandler handler) throws RemoteException;
    void registerPeopleObserver(People people , ICommonHandler voiceHandler) throws RemoteException;
    void queryPeopleState(People people, int stateType, ICompletionHandler completionHandler) throws RemoteException;
    void queryPeopleCount(People people, int num, ICompletionHandler completionHandler) throws RemoteException;
    void updatePeopleDeviceTag(People people, Device device, String tag, ICompletionHandler completionHandler) throws RemoteException;
    /**
     * Across processes a non-null result is a new Device built from the reply; through a local
     * stub it is whatever object the implementation returns. The final modifier on did binds
     * nothing in implementations.
     */
    Device findDevice(final String did) throws RemoteException;
    Device findDeviceByKey(String keyAttr, String value) throws RemoteException;
    /**
     * The only method that takes neither a handler nor returns a value, so the caller learns of a
     * failure only through a thrown exception.
     */
    void removePeople(People people) throws RemoteException;
    /**
     * device is an int here and is sent unchanged; pushChangeOnCloud travels as int 1 or 0.
     */
    void setPeopleEnabled(People people , int device , boolean pushChangeOnCloud , ICompletionHandler callback) throws RemoteException;
    /**
     * Both People and params may be null. Each is preceded by a presence flag, and the
     * IDeviceLogHandler binder comes last.
     */
    void queryDeviceLogs(People people, DeviceLogQueryParams params, IDeviceLogHandler onFinished) throws RemoteException;

    // Binder stub that unmarshals incoming transactions and dispatches them to this interface
    public static abstract class DeviceManagerStub extends Binder implements IDeviceManager {
        /**
         * The proxy writes this as the interface token of every call, and enforceInterface checks
         * it in each case. The stub also attaches itself under this key. A process holding a
         * different string sees every call rejected, and asInterface never finds the local object.
         */
        private static final String descriptor = "com.lanvirel.api.IDeviceManager";
        /**
         * Codes run from 1 to 36 without gaps, one for each interface method; 1 is the lowest code
         * Binder leaves for user calls. The proxy sends only the number and the stub chooses the
         * method by it, so changing or reusing a number breaks any peer built with the old table.
         */
        static final int TRANSACTION_removePeopleListener = 1;
        static final int TRANSACTION_findDevice = 2;
        static final int TRANSACTION_findDeviceByKey = 3;
        static final int TRANSACTION_addPeopleListener = 4;
        static final int TRANSACTION_addPeopleListenerForIds = 5;
        static final int TRANSACTION_removePeople = 6;
        static final int TRANSACTION_removePeopleDeviceCallback = 7;
        static final int TRANSACTION_removePeopleDevice = 8;
        static final int TRANSACTION_addPeopleDeviceWithTag = 9;
        static final int TRANSACTION_removePeopleDeviceWithTag = 10;
        static final int TRANSACTION_addDeviceStatusListener = 11;
        static final int TRANSACTION_addPeopleBindingListener = 12;
        static final int TRANSACTION_sharePeopleRequest = 13;
        static final int TRANSACTION_addDeviceCallback = 14;
        static final int TRANSACTION_addPeopleDevice = 15;
        static final int TRANSACTION_addPeopleInfoListener = 16;
        static final int TRANSACTION_setPeopleLevel = 17;
        static final int TRANSACTION_addPeopleScene = 18;
        static final int TRANSACTION_resetPeopleState = 19;
        static final int TRANSACTION_queryPeopleState = 20;
        static final int TRANSACTION_removePeopleScene = 21;
        static final int TRANSACTION_setPeopleEnabled = 22;
        static final int TRANSACTION_addPeopleStringListener = 23;
        static final int TRANSACTION_addPeopleTimerListener = 24;
        static final int TRANSACTION_queryPeopleCount = 25;
        static final int TRANSACTION_addPeopleTimer = 26;
        static final int TRANSACTION_updatePeopleDeviceTag = 27;
        static final int TRANSACTION_queryDeviceLogs = 28;
        static final int TRANSACTION_addPeopleStringPairCallback = 29;
        static final int TRANSACTION_removePeopleStringCallback = 30;
        static final int TRANSACTION_addPeopleEventListener = 31;
        static final int TRANSACTION_addPeopleDeviceCallback = 32;
        static final int TRANSACTION_addPeopleDeviceStringCallback = 33;
        static final int TRANSACTION_registerPeopleObserver = 34;
        static final int TRANSACTION_addPeopleStringCallback = 35;
        static final int TRANSACTION_addGlobalOperationCallback = 36;
        public DeviceManagerStub()
    {
        super();
        // attachInterface links this object to the descriptor, so queryLocalInterface with the
        // same descriptor returns this stub. asInterface relies on that to skip the proxy inside
        // one process.
        this.attachInterface(this, descriptor);
    }
        /**
         * There are three outcomes. A null binder gives null. A binder in this process with an
         * IDeviceManager attached gives that object, so calls become direct Java calls whose
         * arguments are passed by reference, with no Parcel copy and no transport failure.
         * Anything else, typically a binder from another process, is wrapped in a new proxy on
         * each call.
         */
        public static IDeviceManager asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // For a binder owned by another process queryLocalInterface returns null, which sends
            // control to the proxy below.
            android.os.IInterface iin = obj.queryLocalInterface(descriptor);
            // The instanceof test guards against an object attached under this descriptor that
            // does not implement IDeviceManager. Such an object falls through to a proxy.
            if (((iin!=null)&&(iin instanceof IDeviceManager))) {
                return ((IDeviceManager)iin);
            }
            // Each call builds a fresh proxy. Two proxies over the same binder reach the same
            // remote object, so proxies need not be cached for correctness.
            return new DeviceManagerProxy(obj);
        }
        /**
         * Returning the stub itself lets it be written with writeStrongBinder and handed to other
         * processes, whose calls then arrive here through onTransact.
         */
        public android.os.IBinder asBinder()
        {
            return this;
        }
        /**
         * Runs on the receiving side for every incoming call. Each case mirrors one proxy method
         * and reads arguments in exactly the order that method wrote them; a Parcel has no field
         * names, so one misaligned read shifts every later value. Returning true marks the code as
         * handled.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // This system code asks for the interface descriptor. No token is checked here,
                // and the descriptor string is the whole reply.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_removePeopleListener:
                {
                    // enforceInterface reads the token the proxy wrote first and throws if it is
                    // not this descriptor, so a parcel meant for another interface is rejected
                    // before any argument is read.
                    data.enforceInterface(descriptor);
                    People _arg0;
                    // The proxy writes 1 followed by the People fields, or 0 for null. Any
                    // non-zero int counts as present, and on zero no People bytes are consumed, so
                    // the next read lands on the handler binder.
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    IDeviceHandler _arg1;
                    // The handler travels as a binder. A null handler written by the proxy comes
                    // back from readStrongBinder as null.
                    _arg1 = IDeviceHandler.Stub.asInterface(data.readStrongBinder());
                    // The implementation runs on the thread that received the transaction. An
                    // exception it throws leaves onTransact before writeNoException, which leaves
                    // the failure to Binder's own transaction handling.
                    this.removePeopleListener(_arg0, _arg1);
                    // For void methods this marker is the whole reply. The proxy's readException
                    // consumes it and returns normally.
                    reply.writeNoException();
                    return true;
                }
                // Code 2 reads a single string, the id the proxy wrote. A null id reads back as
                // null and is passed to the implementation unchanged.
                case TRANSACTION_findDevice:
                {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    Device _result = this.findDevice(_arg0);
                    reply.writeNoException();
                    // Result layout after the no-exception header: int 1 and the Device fields, or
                    // int 0 when the implementation returned null. The proxy's findDevice reads
                    // exactly this shape; for example, a miss produces the header and a single 0.
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the Device it is being written as a
                        // result rather than as an argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_findDeviceByKey:
                {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // Strings are read key attribute first, then value. If the proxy swapped its
                    // two writes, the two values would arrive swapped here with no error raised.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    Device _result = this.findDeviceByKey(_arg0, _arg1);
                    reply.writeNoException();
                    // The same result layout as findDevice, so both proxy methods read the reply
                    // with identical steps.
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The wire shape matches removePeopleListener exactly (People, then an
                // IDeviceHandler binder); only the transaction code, 4 against 1, tells add from
                // remove.
                case TRANSACTION_addPeopleListener:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    IDeviceHandler _arg1;
                    _arg1 = IDeviceHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleListenerForIds:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    java.util.List<java.lang.String> _arg1;
                    // createStringArrayList reads what writeStringList wrote. A length of -1 gives
                    // null, 0 gives an empty list, and any other count gives a new ArrayList with
                    // the strings in their sent order.
                    _arg1 = data.createStringArrayList();
                    IDeviceHandler _arg2;
                    _arg2 = IDeviceHandler.Stub.asInterface(data.readStrongBinder());
                    // Arguments are passed in wire order: People, ids, handler. Reordering the
                    // reads would give the implementation a list where it expects a People.
                    this.addPeopleListenerForIds(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removePeople:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    // Only a People is read, with no handler. The reply still carries the
                    // exception status, so a remote caller blocks until this returns.
                    this.removePeople(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 7 carries two flagged parcelables in a row. The People flag and fields are
                // consumed before the Device flag is read, so a People whose writeToParcel and
                // createFromParcel disagree in length would corrupt the Device read that follows.
                case TRANSACTION_removePeopleDeviceCallback:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    Device _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.removePeopleDeviceCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // The layout is identical to removePeopleDeviceCallback and addPeopleDevice
                // (People, Device, ICompletionHandler binder); only code 8 selects this method.
                case TRANSACTION_removePeopleDevice:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    Device _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.removePeopleDevice(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 9 reads People, Device, a tag string, then the handler.
                // updatePeopleDeviceTag and removePeopleDeviceWithTag share this exact layout.
                case TRANSACTION_addPeopleDeviceWithTag:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    Device _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    java.lang.String _arg2;
                    // The tag sits between the Device and the handler binder. A null tag written
                    // by the proxy reads back as null.
                    _arg2 = data.readString();
                    ICompletionHandler _arg3;
                    _arg3 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleDeviceWithTag(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Mirrors the addPeopleDeviceWithTag case above field for field; code 10 is the
                // only difference on the wire.
                case TRANSACTION_removePeopleDeviceWithTag:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    Device _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    ICompletionHandler _arg3;
                    _arg3 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.removePeopleDeviceWithTag(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Code 11 reads People and Device, then adapts the binder with
                // SharedUsersHandler.Stub rather than ICompletionHandler.Stub.
                case TRANSACTION_addDeviceStatusListener:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    Device _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    SharedUsersHandler _arg2;
                    _arg2 = SharedUsersHandler.Stub.asInterface(data.readStrongBinder());
                    this.addDeviceStatusListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 12 reads only a People and a binder, adapted as SharedRequestsHandler.
                case TRANSACTION_addPeopleBindingListener:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    SharedRequestsHandler _arg1;
                    _arg1 = SharedRequestsHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleBindingListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sharePeopleRequest:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    // SharedRequest follows the same presence-flag rule as People: 0 means null
                    // and no fields follow.
                    SharedRequest _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = SharedRequest.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.sharePeopleRequest(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Wire order: token, People, Device, binder.
                case TRANSACTION_addDeviceCallback:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    Device _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    QueryFirmwareHandler _arg2;
                    // The third argument is adapted as a QueryFirmwareHandler; the rest matches
                    // addPeopleDevice.
                    _arg2 = QueryFirmwareHandler.Stub.asInterface(data.readStrongBinder());
                    this.addDeviceCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 15, the same three-field layout as removePeopleDevice, with the handler
                // adapted as ICompletionHandler.
                case TRANSACTION_addPeopleDevice:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    Device _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleDevice(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleInfoListener:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    // The only argument after the People is a binder adapted as ScenesHandler;
                    // nothing else is read for code 16.
                    ScenesHandler _arg1;
                    _arg1 = ScenesHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleInfoListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPeopleLevel:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    int _arg1;
                    // The level is a bare int with no presence flag. Every int, negatives
                    // included, reaches the implementation unchanged, and no range check happens
                    // here.
                    _arg1 = data.readInt();
                    SceneHandler _arg2;
                    _arg2 = SceneHandler.Stub.asInterface(data.readStrongBinder());
                    this.setPeopleLevel(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleScene:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    // SceneBean uses the presence-flag rule; a null scene from the proxy arrives
                    // as null.
                    SceneBean _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = SceneBean.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleScene(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetPeopleState:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    int _arg1;
                    // stateToReset is read as a bare int; resetPeopleState, queryPeopleState and
                    // queryPeopleCount all read People, int, then ICompletionHandler.
                    _arg1 = data.readInt();
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.resetPeopleState(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 20 reads the same layout as code 19 above and differs only in the method
                // called.
                case TRANSACTION_queryPeopleState:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.queryPeopleState(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Mirrors the addPeopleScene case field for field; code 21 selects removal.
                case TRANSACTION_removePeopleScene:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    SceneBean _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = SceneBean.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.removePeopleScene(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPeopleEnabled:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    int _arg1;
                    // The int named device in the interface is read first, then the boolean.
                    _arg1 = data.readInt();
                    boolean _arg2;
                    // The boolean travels as an int. The proxy writes 1 for true and 0 for false,
                    // and any non-zero value reads as true, so 2 would also give true.
                    _arg2 = (0!=data.readInt());
                    ICompletionHandler _arg3;
                    _arg3 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.setPeopleEnabled(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleStringListener:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    // A string is read between the People and the handler, and the binder is
                    // adapted as a TimerHandler for code 23.
                    _arg1 = data.readString();
                    TimerHandler _arg2;
                    _arg2 = TimerHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleStringListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleTimerListener:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    Timer _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Timer.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    IAddTimerCompletionHandler _arg2;
                    // The Timer and this IAddTimerCompletionHandler mirror addPeopleTimer, which
                    // reads the same Timer layout but adapts its binder as ICompletionHandler.
                    _arg2 = IAddTimerCompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleTimerListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryPeopleCount:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    int _arg1;
                    // num is a bare int, read after the People and before the ICompletionHandler
                    // binder.
                    _arg1 = data.readInt();
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.queryPeopleCount(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleTimer:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    // Timer follows the presence-flag rule; code 26 otherwise matches
                    // addPeopleTimerListener apart from the handler type.
                    Timer _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Timer.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    ICompletionHandler _arg2;
                    _arg2 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleTimer(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updatePeopleDeviceTag:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    Device _arg1;
                    if ((0!=data.readInt())) {
                        _arg1 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    java.lang.String _arg2;
                    // The tag is read after the Device, as in addPeopleDeviceWithTag; code 27
                    // selects this method.
                    _arg2 = data.readString();
                    ICompletionHandler _arg3;
                    _arg3 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.updatePeopleDeviceTag(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryDeviceLogs:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    DeviceLogQueryParams _arg1;
                    if ((0!=data.readInt())) {
                        // DeviceLogQueryParams is the second flagged parcelable; its fields must
                        // be consumed completely before the IDeviceLogHandler binder is read.
                        _arg1 = DeviceLogQueryParams.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    IDeviceLogHandler _arg2;
                    _arg2 = IDeviceLogHandler.Stub.asInterface(data.readStrongBinder());
                    this.queryDeviceLogs(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleStringPairCallback:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    // Two strings are read in order, operationKey then value, before the
                    // ICommonHandler binder.
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    ICommonHandler _arg3;
                    _arg3 = ICommonHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleStringPairCallback(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removePeopleStringCallback:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    // Code 30 uses the same shape as addPeopleStringCallback (People, string,
                    // ICommonHandler); only the code tells them apart.
                    _arg1 = data.readString();
                    ICommonHandler _arg2;
                    _arg2 = ICommonHandler.Stub.asInterface(data.readStrongBinder());
                    this.removePeopleStringCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleEventListener:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    // A string and then a binder adapted as GetUserProfileHandler follow the
                    // People.
                    _arg1 = data.readString();
                    GetUserProfileHandler _arg2;
                    _arg2 = GetUserProfileHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleEventListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleDeviceCallback:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    // Here the string comes before the Device, the reverse of
                    // addPeopleDeviceWithTag, so the Device flag is read only after the string.
                    _arg1 = data.readString();
                    Device _arg2;
                    if ((0!=data.readInt())) {
                        _arg2 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg2 = null;
                    }
                    ICommonHandler _arg3;
                    _arg3 = ICommonHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleDeviceCallback(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleDeviceStringCallback:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    // Two strings, operationKey then tag, precede the Device flag, matching the
                    // parameter order of addPeopleDeviceStringCallback.
                    _arg2 = data.readString();
                    Device _arg3;
                    if ((0!=data.readInt())) {
                        _arg3 = Device.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg3 = null;
                    }
                    ICommonHandler _arg4;
                    _arg4 = ICommonHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleDeviceStringCallback(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPeopleObserver:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    ICommonHandler _arg1;
                    // Code 34 reads only a People and an ICommonHandler binder.
                    _arg1 = ICommonHandler.Stub.asInterface(data.readStrongBinder());
                    this.registerPeopleObserver(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addPeopleStringCallback:
                {
                    data.enforceInterface(descriptor);
                    People _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = People.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    java.lang.String _arg1;
                    // Code 35 reads a People, a key string and an ICommonHandler binder.
                    _arg1 = data.readString();
                    ICommonHandler _arg2;
                    _arg2 = ICommonHandler.Stub.asInterface(data.readStrongBinder());
                    this.addPeopleStringCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addGlobalOperationCallback:
                {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // No People flag precedes the string here; reading one would consume the
                    // string's length as a flag.
                    _arg0 = data.readString();
                    ICompletionHandler _arg1;
                    _arg1 = ICompletionHandler.Stub.asInterface(data.readStrongBinder());
                    this.addGlobalOperationCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling, which returns false for
            // codes it does not recognize.
            return super.onTransact(code, data, reply, flags);
        }
        // Client-side proxy that marshals each call into a transaction on the remote binder
        private static class DeviceManagerProxy implements IDeviceManager {
            /**
             * The binder of the remote stub; every proxy method transacts on it and never changes
             * it after construction.
             */
            private IBinder remote;
            DeviceManagerProxy(IBinder obj) {
                remote = obj;
            }
            /**
             * Returns the wrapped binder, so writing this proxy into a Parcel sends the original
             * remote binder rather than a new object.
             */
            public IBinder asBinder() {
                return remote;
            }
            /**
             * Sends code 9 in this order: token, flagged People, flagged Device, tag, handler
             * binder. For example, a non-null people, a null device and tag "a" produce the token,
             * 1, the People fields, 0, "a", then the binder.
             */
            @Override public void addPeopleDeviceWithTag(People people , Device device , String tag , ICompletionHandler callback) throws RemoteException {
                // Parcel.obtain draws from a shared pool. The finally block returns both parcels
                // even when transact or readException throws, and neither may be used after
                // recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first because the stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(descriptor);
                    // Null is sent as int 0 with no fields; otherwise int 1 followed by the
                    // People's own serialization, which the stub reads with People.CREATOR.
                    if (people!=null) {
                        _data.writeInt(1);
                        // Flag 0 marks an argument, in contrast to the stub's
                        // PARCELABLE_WRITE_RETURN_VALUE for results.
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (device!=null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeString(tag);
                    // A null callback is sent as a null binder. Otherwise its binder goes out, so
                    // the remote side can call back into the handler object in this process.
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    // Flag 0 makes this a two-way call: the thread blocks until the stub has run
                    // and filled the reply.
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleDeviceWithTag, _data, _reply, 0);
                    // readException throws whatever exception the remote side wrote in place of
                    // writeNoException; without this call a remote failure would pass unnoticed.
                    _reply.readException();
                }
                finally {
                    // Recycling order does not matter; only putting both back in finally matters.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 8: token, flagged People, flagged Device, callback binder. This matches the
             * stub case that reads two parcelables and then an ICompletionHandler.
             */
            @Override public void removePeopleDevice(People people , Device device , ICompletionHandler callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (device!=null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_removePeopleDevice, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 10, written in the same order as addPeopleDeviceWithTag. The differently named
             * parameters change nothing on the wire.
             */
            @Override public void removePeopleDeviceWithTag(People _person , Device _device , String _tag , ICompletionHandler _handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (_person!=null) {
                        _data.writeInt(1);
                        _person.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (_device!=null) {
                        _data.writeInt(1);
                        _device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeString(_tag);
                    _data.writeStrongBinder((((_handler!=null))?(_handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_removePeopleDeviceWithTag, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 12: token, flagged People, then the SharedRequestsHandler binder or null.
             */
            @Override public void addPeopleBindingListener(People _people , SharedRequestsHandler _handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (_people!=null) {
                        _data.writeInt(1);
                        _people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((_handler!=null))?(_handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleBindingListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 13: People and SharedRequest each go behind their own presence flag, so either
             * may be null without shifting the handler binder that follows.
             */
            @Override public void sharePeopleRequest(People _people , SharedRequest _request , ICompletionHandler _callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (_people!=null) {
                        _data.writeInt(1);
                        _people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (_request!=null) {
                        _data.writeInt(1);
                        _request.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((_callback!=null))?(_callback.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_sharePeopleRequest, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 30 writes People, the type string, then the handler binder. The stub passes the
             * string on as the second argument.
             */
            @Override public void removePeopleStringCallback(People _people , String _type , ICommonHandler _handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (_people!=null) {
                        _data.writeInt(1);
                        _people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeString(_type);
                    _data.writeStrongBinder((((_handler!=null))?(_handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_removePeopleStringCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 31: People, the action string, then the GetUserProfileHandler binder.
             */
            @Override public void addPeopleEventListener(People _people , String _action , GetUserProfileHandler _handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (_people!=null) {
                        _data.writeInt(1);
                        _people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeString(_action);
                    _data.writeStrongBinder((((_handler!=null))?(_handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleEventListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * No People is written here, so the string follows the token directly, which the
             * stub's code 36 case expects.
             */
            @Override public void addGlobalOperationCallback(String _type , ICompletionHandler _handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeString(_type);
                    _data.writeStrongBinder((((_handler!=null))?(_handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addGlobalOperationCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 1: token, flagged People, IDeviceHandler binder. addPeopleListener writes the
             * same bytes under code 4.
             */
            @Override public void removePeopleListener(People people , IDeviceHandler iDeviceHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((iDeviceHandler!=null))?(iDeviceHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_removePeopleListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Writes the token and the id, sends code 2, then reads the no-exception header, a
             * flag and possibly a Device from the reply. A flag of 0 returns null, meaning the
             * implementation returned null; failures arrive instead as exceptions from
             * readException.
             */
            @Override public Device findDevice(String did) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // The result is taken from the reply inside try because the reply is recycled in
                // finally. If transact or readException throws, the method exits with that
                // exception and never reaches the return.
                Device _result;
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeString(did);
                    remote.transact(DeviceManagerStub.TRANSACTION_findDevice, _data, _reply, 0);
                    _reply.readException();
                    // This flag is the one the stub wrote after writeNoException: 1 means Device
                    // fields follow, 0 means none.
                    if ((0!=_reply.readInt())) {
                        _result = Device.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Code 3 writes keyAttr then value; the stub reads them in that order. The reply is
             * handled exactly as in findDevice.
             */
            @Override public Device findDeviceByKey(String keyAttr , String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Device _result;
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeString(keyAttr);
                    _data.writeString(value);
                    remote.transact(DeviceManagerStub.TRANSACTION_findDeviceByKey, _data, _reply, 0);
                    _reply.readException();
                    if ((0!=_reply.readInt())) {
                        _result = Device.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Code 4, the same layout as removePeopleListener, so only the code decides whether
             * the listener is added or removed.
             */
            @Override public void addPeopleListener(People people , IDeviceHandler iDeviceHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((iDeviceHandler!=null))?(iDeviceHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 5 writes People, the id list, then the handler binder.
             */
            @Override public void addPeopleListenerForIds(People people , List<String> ids , IDeviceHandler iDeviceHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // writeStringList writes the count and then each string. A null list is
                    // written as count -1 and arrives as null at the stub.
                    _data.writeStringList(ids);
                    _data.writeStrongBinder((((iDeviceHandler!=null))?(iDeviceHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleListenerForIds, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 6 writes only the token and a flagged People. The call still waits for the
             * reply, so an exception thrown by the implementation reaches the caller.
             */
            @Override public void removePeople(People people) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    remote.transact(DeviceManagerStub.TRANSACTION_removePeople, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 7: flagged People, flagged Device, then the ICompletionHandler binder.
             */
            @Override public void removePeopleDeviceCallback(People people , Device device , ICompletionHandler completionHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (device!=null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((completionHandler!=null))?(completionHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_removePeopleDeviceCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 11: flagged People and Device, then the SharedUsersHandler binder.
             */
            @Override public void addDeviceStatusListener(People people , Device device , SharedUsersHandler usersHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (device!=null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((usersHandler!=null))?(usersHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addDeviceStatusListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 14, the layout the stub case's existing wire-order note describes, with the
             * QueryFirmwareHandler as the binder.
             */
            @Override public void addDeviceCallback(People people , Device device , QueryFirmwareHandler firmwareHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (device!=null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((firmwareHandler!=null))?(firmwareHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addDeviceCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 15: flagged People and Device, then the callback binder; removePeopleDevice
             * writes the same bytes under code 8.
             */
            @Override public void addPeopleDevice(People people , Device device , ICompletionHandler callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (device!=null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleDevice, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 16 writes a flagged People and the ScenesHandler binder, nothing else.
             */
            @Override public void addPeopleInfoListener(People people , ScenesHandler scenesHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((scenesHandler!=null))?(scenesHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleInfoListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 17: flagged People, bare int level, then the SceneHandler binder.
             */
            @Override public void setPeopleLevel(People people , int level , SceneHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // The int goes out as is, with no flag; the stub reads it with a plain
                    // readInt.
                    _data.writeInt(level);
                    _data.writeStrongBinder((((handler!=null))?(handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_setPeopleLevel, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 18: People and SceneBean behind presence flags, then the callback binder.
             */
            @Override public void addPeopleScene(People people , SceneBean scene , ICompletionHandler callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (scene!=null) {
                        _data.writeInt(1);
                        scene.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleScene, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 19: flagged People, bare int, ICompletionHandler binder. queryPeopleState and
             * queryPeopleCount share this layout.
             */
            @Override public void resetPeopleState(People people , int stateToReset , ICompletionHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(stateToReset);
                    _data.writeStrongBinder((((handler!=null))?(handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_resetPeopleState, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 20, laid out exactly like resetPeopleState.
             */
            @Override public void queryPeopleState(People people , int stateType , ICompletionHandler completionHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(stateType);
                    _data.writeStrongBinder((((completionHandler!=null))?(completionHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_queryPeopleState, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 21, laid out exactly like addPeopleScene.
             */
            @Override public void removePeopleScene(People people , SceneBean scene , ICompletionHandler completionHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (scene!=null) {
                        _data.writeInt(1);
                        scene.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((completionHandler!=null))?(completionHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_removePeopleScene, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 22: flagged People, the int device, the boolean as an int, then the callback
             * binder.
             */
            @Override public void setPeopleEnabled(People people , int device , boolean pushChangeOnCloud , ICompletionHandler callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(device);
                    // true is sent as 1 and false as 0; the stub turns any non-zero value back
                    // into true.
                    _data.writeInt(((pushChangeOnCloud)?(1):(0)));
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_setPeopleEnabled, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 23: flagged People, message string, TimerHandler binder.
             */
            @Override public void addPeopleStringListener(People people , String message , TimerHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeString(message);
                    _data.writeStrongBinder((((handler!=null))?(handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleStringListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 24: People and Timer behind presence flags, then the IAddTimerCompletionHandler
             * binder.
             */
            @Override public void addPeopleTimerListener(People people , Timer timer , IAddTimerCompletionHandler completionHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (timer!=null) {
                        _data.writeInt(1);
                        timer.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((completionHandler!=null))?(completionHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleTimerListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 25: flagged People, bare int num, ICompletionHandler binder.
             */
            @Override public void queryPeopleCount(People people , int num , ICompletionHandler completionHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(num);
                    _data.writeStrongBinder((((completionHandler!=null))?(completionHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_queryPeopleCount, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 26 writes the same bytes as addPeopleTimerListener apart from the code; the
             * handler type matters only when the stub adapts the binder.
             */
            @Override public void addPeopleTimer(People people , Timer timer , ICompletionHandler completionHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (timer!=null) {
                        _data.writeInt(1);
                        timer.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((completionHandler!=null))?(completionHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleTimer, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 27: People, Device, tag, then the handler binder, the same order
             * addPeopleDeviceWithTag uses.
             */
            @Override public void updatePeopleDeviceTag(People people , Device device , String tag , ICompletionHandler completionHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (device!=null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeString(tag);
                    _data.writeStrongBinder((((completionHandler!=null))?(completionHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_updatePeopleDeviceTag, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 28: People and DeviceLogQueryParams behind presence flags, then the
             * IDeviceLogHandler binder.
             */
            @Override public void queryDeviceLogs(People people , DeviceLogQueryParams params , IDeviceLogHandler onFinished) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (params!=null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((onFinished!=null))?(onFinished.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_queryDeviceLogs, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 29 writes two strings in parameter order, operationKey then value, which the
             * stub reads back in that order.
             */
            @Override public void addPeopleStringPairCallback(People people , String operationKey , String value , ICommonHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeString(operationKey);
                    _data.writeString(value);
                    _data.writeStrongBinder((((handler!=null))?(handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleStringPairCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 32 writes the string before the Device, matching the parameter order and the
             * stub's reads.
             */
            @Override public void addPeopleDeviceCallback(People people , String operationKey , Device device , ICommonHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Written before the Device flag; moving this line below the Device block
                    // would make the stub read the flag as part of a string.
                    _data.writeString(operationKey);
                    if (device!=null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((handler!=null))?(handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleDeviceCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 33 writes operationKey, then tag, then the flagged Device, in parameter order.
             */
            @Override public void addPeopleDeviceStringCallback(People people , String operationKey , String tag , Device device , ICommonHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeString(operationKey);
                    _data.writeString(tag);
                    if (device!=null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((handler!=null))?(handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleDeviceStringCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 34 writes a flagged People and the ICommonHandler binder.
             */
            @Override public void registerPeopleObserver(People people , ICommonHandler voiceHandler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((voiceHandler!=null))?(voiceHandler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_registerPeopleObserver, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Code 35 writes a flagged People, the key, then the ICommonHandler binder, the same
             * shape removePeopleStringCallback sends under code 30.
             */
            @Override public void addPeopleStringCallback(People people , String key , ICommonHandler handler) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(descriptor);
                    if (people!=null) {
                        _data.writeInt(1);
                        people.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeString(key);
                    _data.writeStrongBinder((((handler!=null))?(handler.asBinder()):(null)));
                    remote.transact(DeviceManagerStub.TRANSACTION_addPeopleStringCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
