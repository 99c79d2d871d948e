/*
 * Describes one sound to play: its path, start offset, loop and local flags, type, priority and
 * id. Items are filled in through the nested Builder, and the outer class exposes only getters.
 */
package com.dravaren.vtbrsdk.audio.base;

public class AudioItem {
    private String filePath;
    private float startTime;
    private boolean isLoop;
    private boolean isLocal;
    private int type;
    private int priority;
    private int id;

    /**
     * Defaults are an empty path, a start at 0, not looping, local, type 0 (TYPE_VOICE), priority
     * 0 and id 0.
     */
    public AudioItem() {
        filePath = "";
        startTime = 0.0f;
        isLoop = false;
        isLocal = true;
        type = 0;
        priority = 0;
        id = 0;
    }

    /**
     * Values for setType and getType, and the type field holds one of these.
     */
    public static final int TYPE_VOICE = 0;
    public static final int TYPE_BGM = 1;
    public static final int TYPE_EFFECT = 2;
    public static final int TYPE_VIEW_CLICK = 3;
    public static final int LOOP_MODE = 1;

    public String getFilePath() {
        return filePath;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public float getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Holds one AudioItem from construction. Each setter writes straight into it and returns the
     * builder for chaining.
     */
    public static class Builder {
        private AudioItem audio;

        public Builder() {
            audio = new AudioItem();
        }

        public Builder setFilePath(String filePath) {
            audio.filePath = filePath;
            return this;
        }

        public Builder setPriority(int priority) {
            audio.priority = priority;
            return this;
        }

        public Builder setStartTime(float startTime) {
            audio.startTime = startTime;
            return this;
        }

        public Builder setLoop(boolean loop) {
            audio.isLoop = loop;
            return this;
        }

        public Builder setType(int type) {
            audio.type = type;
            return this;
        }

        public Builder setLocal(boolean local) {
            audio.isLocal = local;
            return this;
        }

        public Builder setId(int id) {
            audio.id = id;
            return this;
        }

        /**
         * Returns the same instance every time, so setters called after build also change the item
         * already handed out.
         */
        public AudioItem build() {
            return audio;
        }
    }

    /**
     * Only path, type and priority appear here, while start time, flags and id are left out.
     */
    @Override
    public String toString() {
        return "[filePath=" + filePath +
                ", type=" + type +
                ", priority=" + priority + "]";
    }
}
