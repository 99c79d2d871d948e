package com.lanvirel.service.device;

import android.content.Context;
import android.os.RemoteException;

import com.lanvirel.api.IDeviceManager;
import com.lanvirel.api.GetUserProfileHandler;
import com.lanvirel.api.IAddTimerCompletionHandler;
import com.lanvirel.api.ICommonHandler;
import com.lanvirel.api.ICompletionHandler;
import com.lanvirel.api.IDeviceHandler;
import com.lanvirel.api.IDeviceLogHandler;
import com.lanvirel.api.QueryFirmwareHandler;
import com.lanvirel.api.SceneHandler;
import com.lanvirel.api.ScenesHandler;
import com.lanvirel.api.SharedRequestsHandler;
import com.lanvirel.api.SharedUsersHandler;
import com.lanvirel.api.TimerHandler;
import com.lanvirel.common.device.Device;
import com.lanvirel.common.devicelog.DeviceLogQueryParams;
import com.lanvirel.common.exception.MiotException;
import com.lanvirel.common.people.People;
import com.lanvirel.common.people.UserInfo;
import com.lanvirel.common.scene.SceneBean;
import com.lanvirel.common.share.ShareStatus;
import com.lanvirel.common.share.SharedRequest;
import com.lanvirel.common.timer.Timer;
import com.lanvirel.service.common.manager.DeviceManager;
import com.lanvirel.service.common.miotcloud.CloudApi;
import com.lanvirel.service.common.miotcloud.CloudRequest;
import com.lanvirel.service.common.miotcloud.CloudResponse;
import com.lanvirel.service.core.task.CloudTask;
import com.lanvirel.service.core.task.ResultCode;
import com.lanvirel.service.device.command.RemoveDeviceTask;
import com.lanvirel.service.pincode.ChangePincodeTask;
import com.lanvirel.service.pincode.SetPincodeTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binder 0 of MiotService: the account's devices, shares and share requests. Each call runs as a
 * cloud task on the binder's own thread and answers through the handler it was given; calls this
 * version does not offer answer with NOT_SUPPORTED.
 */
public class DeviceBinder extends IDeviceManager.DeviceManagerStub {
    static final int NOT_SUPPORTED = -1;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DeviceBinder(Context context) {
        this.context = context;
    }

    private static JSONObject params(Object... pairs) throws MiotException {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new MiotException(e);
        }
        return json;
    }

    /**
     * A cloud call whose answer is only success or failure.
     */
    private void complete(People people, final String path, final JSONObject params, final ICompletionHandler handler) {
        executor.execute(new CloudTask<Void>(people) {
            @Override
            public CloudRequest buildRequest() {
                return CloudApi.call(people, path, params);
            }

            @Override
            public Void parseResponse(CloudResponse response) {
                return null;
            }

            @Override
            public void handleResult(ResultCode resultCode, Void result) {
                try {
                    if (resultCode == ResultCode.SUCCESS) {
                        handler.onComplete();
                    } else {
                        handler.onFailure(resultCode.getCode(), resultCode.getMessage());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void notSupported(ICompletionHandler handler) throws RemoteException {
        if (handler != null) {
            handler.onFailure(NOT_SUPPORTED, "not supported");
        }
    }

    @Override
    public void addPeopleDeviceWithTag(People people, Device device, String tag, ICompletionHandler callback) throws RemoteException {
        try {
            complete(people, "/share/share_device", params("did", device.getDeviceId(), "userid", tag), callback);
        } catch (MiotException e) {
            callback.onFailure(NOT_SUPPORTED, e.getMessage());
        }
    }

    @Override
    public void removePeopleDeviceWithTag(People people, Device device, String tag, ICompletionHandler callback) throws RemoteException {
        try {
            complete(people, "/share/cancel_share", params("did", device.getDeviceId(), "userid", tag), callback);
        } catch (MiotException e) {
            callback.onFailure(NOT_SUPPORTED, e.getMessage());
        }
    }

    @Override
    public void removePeopleDevice(People people, Device device, ICompletionHandler callback) throws RemoteException {
        executor.execute(new RemoveDeviceTask(people, device, callback));
    }

    @Override
    public void sharePeopleRequest(People people, SharedRequest request, ICompletionHandler callback) throws RemoteException {
        try {
            complete(people, "/share/reply", params("id", request.getRequestId(), "status", request.getStatus().name()), callback);
        } catch (MiotException e) {
            callback.onFailure(NOT_SUPPORTED, e.getMessage());
        }
    }

    @Override
    public void addPeopleBindingListener(People people, final SharedRequestsHandler handler) throws RemoteException {
        executor.execute(new CloudTask<List<SharedRequest>>(people) {
            @Override
            public CloudRequest buildRequest() {
                return CloudApi.call(people, "/share/get_requests", new JSONObject());
            }

            @Override
            public List<SharedRequest> parseResponse(CloudResponse response) throws MiotException {
                List<SharedRequest> list = new ArrayList<>();
                try {
                    JSONArray array = (JSONArray) response.getResult();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject r = array.getJSONObject(i);
                        SharedRequest request = new SharedRequest(r.getInt("id"), r.getString("sender"), r.getString("receiver"), r.optString("message"));
                        request.setStatus(ShareStatus.valueOf(r.getString("status")));
                        Device device = new Device();
                        device.setDeviceId(r.getString("did"));
                        device.setOwnership(Device.Ownership.OTHERS);
                        request.setDevice(device);
                        list.add(request);
                    }
                } catch (JSONException e) {
                    throw new MiotException(e);
                }
                return list;
            }

            @Override
            public void handleResult(ResultCode resultCode, List<SharedRequest> result) {
                try {
                    if (resultCode == ResultCode.SUCCESS) {
                        handler.onSharedRequestsReceived(result);
                    } else {
                        handler.onError(resultCode.getCode(), resultCode.getMessage());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void addPeopleEventListener(People people, final String userId, final GetUserProfileHandler handler) throws RemoteException {
        executor.execute(new CloudTask<UserInfo>(people) {
            @Override
            public CloudRequest buildRequest() throws MiotException {
                return CloudApi.call(people, "/user/profile", params("userid", userId));
            }

            @Override
            public UserInfo parseResponse(CloudResponse response) {
                JSONObject user = (JSONObject) response.getResult();
                return new UserInfo(user.optString("userid"), user.optString("nickname"));
            }

            @Override
            public void handleResult(ResultCode resultCode, UserInfo result) {
                try {
                    if (resultCode == ResultCode.SUCCESS) {
                        handler.onUserProfile(result);
                    } else {
                        handler.onError(resultCode.getCode(), resultCode.getMessage());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the device named by a QR bind key to the account; the handler gets the cloud's answer
     * ({"result":{"ret":n}}) as a message.
     */
    @Override
    public void removePeopleStringCallback(People people, final String bindKey, final ICommonHandler handler) throws RemoteException {
        executor.execute(new CloudTask<String>(people) {
            @Override
            public CloudRequest buildRequest() throws MiotException {
                return CloudApi.call(people, "/device/bind_key", params("bindkey", bindKey));
            }

            @Override
            public String parseResponse(CloudResponse response) {
                return response.toString();
            }

            @Override
            public void handleResult(ResultCode resultCode, String result) {
                try {
                    if (resultCode == ResultCode.SUCCESS) {
                        handler.onMessage(result);
                    } else {
                        handler.onResult(resultCode.getCode(), resultCode.getMessage());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void addPeopleDeviceCallback(People people, String pincode, Device device, ICommonHandler handler) throws RemoteException {
        executor.execute(new SetPincodeTask(people, pincode, device, handler));
    }

    @Override
    public void addPeopleDeviceStringCallback(People people, String pincode, String oldPincode, Device device, ICommonHandler handler) throws RemoteException {
        executor.execute(new ChangePincodeTask(people, pincode, oldPincode, device, handler));
    }

    @Override
    public Device findDevice(String did) throws RemoteException {
        return DeviceManager.getInstance().findDevice(did);
    }

    @Override
    public Device findDeviceByKey(String keyAttr, String value) throws RemoteException {
        return null;
    }

    @Override
    public void removePeople(People people) throws RemoteException {
        DeviceManager.getInstance().reset();
    }

    @Override
    public void addDeviceStatusListener(People people, Device device, SharedUsersHandler usersHandler) throws RemoteException {
        usersHandler.onError(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void addDeviceCallback(People people, Device device, QueryFirmwareHandler firmwareHandler) throws RemoteException {
        firmwareHandler.onError(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void addGlobalOperationCallback(String key, ICompletionHandler completionHandler) throws RemoteException {
        notSupported(completionHandler);
    }

    @Override
    public void addPeopleInfoListener(People people, ScenesHandler scenesHandler) throws RemoteException {
        scenesHandler.onError(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void addPeopleScene(People people, SceneBean scene, ICompletionHandler callback) throws RemoteException {
        notSupported(callback);
    }

    @Override
    public void addPeopleDevice(People people, Device device, ICompletionHandler callback) throws RemoteException {
        notSupported(callback);
    }

    @Override
    public void addPeopleStringCallback(People people, String key, ICommonHandler handler) throws RemoteException {
        handler.onResult(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void addPeopleTimer(People people, Timer timer, ICompletionHandler completionHandler) throws RemoteException {
        notSupported(completionHandler);
    }

    @Override
    public void addPeopleTimerListener(People people, Timer timer, IAddTimerCompletionHandler completionHandler) throws RemoteException {
        completionHandler.onError(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void addPeopleStringListener(People people, String message, TimerHandler handler) throws RemoteException {
        handler.onError(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void addPeopleListener(People people, IDeviceHandler iDeviceHandler) throws RemoteException {
        iDeviceHandler.notifyError(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void addPeopleStringPairCallback(People people, String operationKey, String value, ICommonHandler handler) throws RemoteException {
        handler.onResult(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void setPeopleLevel(People people, int level, SceneHandler handler) throws RemoteException {
        handler.onError(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void removePeopleDeviceCallback(People people, Device device, ICompletionHandler completionHandler) throws RemoteException {
        notSupported(completionHandler);
    }

    @Override
    public void removePeopleListener(People people, IDeviceHandler iDeviceHandler) throws RemoteException {
    }

    @Override
    public void removePeopleScene(People people, SceneBean scene, ICompletionHandler completionHandler) throws RemoteException {
        notSupported(completionHandler);
    }

    @Override
    public void addPeopleListenerForIds(People people, List<String> ids, IDeviceHandler iDeviceHandler) throws RemoteException {
        iDeviceHandler.notifyError(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void resetPeopleState(People people, int stateToReset, ICompletionHandler handler) throws RemoteException {
        notSupported(handler);
    }

    @Override
    public void registerPeopleObserver(People people, ICommonHandler voiceHandler) throws RemoteException {
        voiceHandler.onResult(NOT_SUPPORTED, "not supported");
    }

    @Override
    public void queryPeopleState(People people, int stateType, ICompletionHandler completionHandler) throws RemoteException {
        notSupported(completionHandler);
    }

    @Override
    public void queryPeopleCount(People people, int num, ICompletionHandler completionHandler) throws RemoteException {
        notSupported(completionHandler);
    }

    @Override
    public void updatePeopleDeviceTag(People people, Device device, String tag, ICompletionHandler completionHandler) throws RemoteException {
        notSupported(completionHandler);
    }

    @Override
    public void setPeopleEnabled(People people, int device, boolean pushChangeOnCloud, ICompletionHandler callback) throws RemoteException {
        notSupported(callback);
    }

    @Override
    public void queryDeviceLogs(People people, DeviceLogQueryParams params, IDeviceLogHandler onFinished) throws RemoteException {
        onFinished.onError(NOT_SUPPORTED, "not supported");
    }
}
