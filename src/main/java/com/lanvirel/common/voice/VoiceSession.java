package com.lanvirel.common.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice assistant session: its id and the recognised text.
 */
public class VoiceSession implements Parcelable {
    private String sessionId;
    private String text;

    public VoiceSession() {
    }

    protected VoiceSession(Parcel in) {
        this.sessionId = in.readString();
        this.text = in.readString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(text);
    }

    public static final Parcelable.Creator<VoiceSession> CREATOR = new Parcelable.Creator<VoiceSession>() {
        @Override
        public VoiceSession createFromParcel(Parcel in) {
            return new VoiceSession(in);
        }

        @Override
        public VoiceSession[] newArray(int size) {
            return new VoiceSession[size];
        }
    };
}
