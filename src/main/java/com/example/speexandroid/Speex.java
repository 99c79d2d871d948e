/*
 * Wraps the native SpeexAndroid library, loaded at class initialisation, as one lazily created
 * instance that calls intSpeex(5) on construction.
 */
package com.example.speexandroid;

public class Speex {
   private static Speex speex;

    static {
        System.loadLibrary("SpeexAndroid");
    }

    private Speex (){
        this.intSpeex(5);
    }

    public synchronized static Speex getInstance() {
        if(speex == null){
            speex = new Speex();
        }
        return speex;
    }
    public native void intSpeex(int compression);

    public native int encodeSpeex(byte[] decData,byte[] encData);

    public native void decodeSpeex(byte[] encData,byte[] decData);

    public native void closeSpeex();
}
