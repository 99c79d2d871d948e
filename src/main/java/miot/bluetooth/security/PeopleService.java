package miot.bluetooth.security;

/**
 * The security task's values as the connectors and the state machine read them.
 */
class PeopleService implements SecurityDataSource {
    private final SecurityTask task;

    PeopleService(SecurityTask task) {
        this.task = task;
    }

    @Override
    public byte[] getToken() {
        return task.token;
    }

    @Override
    public int getBindType() {
        return task.bindType;
    }

    @Override
    public String getDeviceId() {
        return task.deviceId;
    }
}
