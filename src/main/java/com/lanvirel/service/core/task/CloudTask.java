package com.lanvirel.service.core.task;

import com.lanvirel.common.exception.MiotException;
import com.lanvirel.common.people.People;
import com.lanvirel.service.common.miotcloud.CloudClient;
import com.lanvirel.service.common.miotcloud.CloudResponse;
import com.lanvirel.service.common.miotcloud.CloudRequest;

/**
 * One call to the device cloud for an account, run on the service's pool: build the request,
 * send it, parse the answer and hand the outcome to handleResult.
 */
public abstract class CloudTask<T> implements Runnable {
    protected People people;

    public CloudTask(People people) {
        this.people = people;
    }

    public abstract CloudRequest buildRequest() throws MiotException;

    public abstract T parseResponse(CloudResponse response) throws MiotException;

    public abstract void handleResult(ResultCode resultCode, T result);

    @Override
    public void run() {
        try {
            CloudResponse response = CloudClient.execute(buildRequest());
            if (response.getCode() != 0) {
                handleResult(new ResultCode(response.getCode(), response.getMessage()), null);
                return;
            }
            handleResult(ResultCode.SUCCESS, parseResponse(response));
        } catch (MiotException e) {
            handleResult(new ResultCode(-1, e.getMessage()), null);
        }
    }
}
