/*
 * Reports that system or page audio with a given id started or completed.
 */
package com.dravaren.vtbrsdk.audio.event;

public class AudioStateEvent {
    public enum State{
        START, COMPLETE
    }

    public enum StateType{
        SysAudio, PageAudio
    }
    public State state;
    public int id;
    public StateType type;
}
