/*
 * Holds the current VoiceAssistant binding; the death recipient sets it to null when the service
 * dies.
 */
package com.lanvirel.api;

public class ServiceHolder {
    private VoiceAssistant service;

    public ServiceHolder(VoiceAssistant voiceAssistant) {
        this.service = voiceAssistant;
    }

    public void setService(VoiceAssistant voiceAssistant) {
        this.service = voiceAssistant;
    }
}
