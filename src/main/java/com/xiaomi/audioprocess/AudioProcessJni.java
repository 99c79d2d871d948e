/*
 * Wraps a native audio processing library with high-pass filtering, echo cancellation, noise
 * suppression and gain control. The nested Build class holds settings with defaults, and build()
 * creates a native instance, applies every setting and then calls initial(). Enum settings cross
 * to native code as their ordinal() values. The static block loads the library and runs
 * nativeInit() before any instance exists. The two stream methods are synchronized, so they never
 * overlap on one instance.
 */
package com.xiaomi.audioprocess;

public class AudioProcessJni
{    
    //AEC routing modes
    enum RoutingMode {
        kQuietEarpieceOrHeadset,
        kEarpiece,
        kLoudEarpiece,
        kSpeakerphone,
        kLoudSpeakerphone
      };
    
    //total suppression level
    enum Level {
        kLow,
        kModerate,
        kHigh,
        kVeryHigh
      };
      
    //Mode to control AGC functionality
    enum Mode {
        kAdaptiveAnalog,
        kAdaptiveDigital,
        kFixedDigital
      };
    
    /**
     * Private, so instances come only from Build.build(), which runs the native setup in order.
     */
    private AudioProcessJni(){
    }
    
    /**
     * Mutable settings holder with defaults. Each setter returns this for chaining and does no
     * range checking, so bad values reach native code unchanged.
     */
    public static class Build{
        int sampleRate = 16000;
        int channels = 1;
        
        boolean enableHighPassFilter = true;
        
        boolean enableAec = true;
        boolean aecEnableComfortNoise = true;
        RoutingMode  aecRoutingMode =RoutingMode.kEarpiece;
        
        boolean enableNoiseSuppression = true;
        Level noiseSuppressionLevel =Level.kModerate;
        
        boolean enableGainControl =true;
        Mode gainMode = Mode.kFixedDigital;
        int gainTargetLevelDbfs = 0;
        int gainCompressionGainDb = 90;
        boolean gainEnableLimiter = true;   
        
        /**
         * create() must come first and initial() last, so every setting is applied before
         * initialization. Each call makes a new native instance; release() is its public
         * counterpart. The int results of create() and initial() are ignored, so a native failure
         * is not reported here.
         */
        public AudioProcessJni build() 
        {
        	AudioProcessJni process = new AudioProcessJni();
        	process.create();
        	process.setSampleRate(sampleRate);
        	process.setChannels(channels);
        	process.enableHighPassFilter(enableHighPassFilter);
        	
        	process.enableAec(enableAec);
        	process.aecEnableComfortNoise(aecEnableComfortNoise);
        	// A null routing mode from the setter throws NullPointerException here, after create()
        	// has already run; the same holds for the level and gain mode below.
        	process.setAecRoutingMode(aecRoutingMode.ordinal());
        	
        	process.enableNoiseSuppression(enableNoiseSuppression);
        	process.setNoiseSuppressionLevel(noiseSuppressionLevel.ordinal());
        	
            process.enableGainControl(enableGainControl);
            process.setGainMode(gainMode.ordinal());
            process.setGainTargetLevelDbfs(gainTargetLevelDbfs);
            process.setGainCompressionGainDb(gainCompressionGainDb);
            process.gainEnableLimiter(gainEnableLimiter);
            process.initial();
            return process;
        }
        
        public RoutingMode getAecRoutingMode() {
			return aecRoutingMode;
		}

		public int getChannels() {
			return channels;
		}

		public int getGainCompressionGainDb() {
			return gainCompressionGainDb;
		}

		public Mode getGainMode() {
			return gainMode;
		}

		public int getGainTargetLevelDbfs() {
			return gainTargetLevelDbfs;
		}

		public Level getNoiseSuppressionLevel() {
			return noiseSuppressionLevel;
		}

		public int getSampleRate() {
			return sampleRate;
		}

		public boolean isAecEnableComfortNoise() {
			return aecEnableComfortNoise;
		}

		public boolean isEnableAec() {
			return enableAec;
		}

		public boolean isEnableGainControl() {
			return enableGainControl;
		}

		public boolean isEnableHighPassFilter() {
			return enableHighPassFilter;
		}

		public boolean isEnableNoiseSuppression() {
			return enableNoiseSuppression;
		}

		public boolean isGainEnableLimiter() {
			return gainEnableLimiter;
		}

		public Build setAecEnableComfortNoise(boolean enableComfortNoise) 
        {
            this.aecEnableComfortNoise = enableComfortNoise;
        	return this;
        }
        public Build setAecRoutingMode(RoutingMode routingMode) 
        {
        	this.aecRoutingMode = routingMode;
        	return this;
        }
        public Build setChannels(int channels) 
        {
        	this.channels = channels;
        	return this;
        }
        
        public Build setEnableAec(boolean enableAec) 
        {
            this.enableAec = enableAec;
        	return this;
        }
        
        public Build setEnableGainControl(boolean enableGainControl) 
        {
            this.enableGainControl = enableGainControl;
        	return this;
        }

        public Build setEnableHighPassFilter(boolean enableHighPassFilter) 
        {
            this.enableHighPassFilter = enableHighPassFilter;
        	return this;
        }

        public Build setEnableNoiseSuppression(boolean enableNoiseSuppression) 
        {
            this.enableNoiseSuppression = enableNoiseSuppression;
        	return this;
        }
		
		public Build setGainCompressionGainDb(int compressionGainDb) 
        {
            this.gainCompressionGainDb = compressionGainDb;
        	return this;
        }

        public Build setGainEnableLimiter(boolean enable) 
        {
            this.gainEnableLimiter = enable;
        	return this;
        }
		public Build setGainMode(Mode gainMode) 
        {
            this.gainMode = gainMode;
        	return this;
        }
		
		public Build setGainTargetLevelDbfs(int targetLevelDbfs) 
        {
            this.gainTargetLevelDbfs = targetLevelDbfs;
        	return this;
        }
		
		public Build setNoiseSuppressionLevel(Level level) 
        {
            this.noiseSuppressionLevel = level;
        	return this;
        }
		
        public Build setSampleRate(int sampleRate) 
        {
        	this.sampleRate = sampleRate;
        	return this;
        }
        
    }
    
    
    
    /**
     * Synchronized on the instance together with ProcessStream, so calls that share one native
     * instance are serialized.
     */
    public synchronized native int AnalyzeReverseStream(byte[] data,int length,int position);
    public synchronized native int ProcessStream(byte[] data,int length,int position,int deley);
	/**
	 * Static and not synchronized, so it needs no instance and takes no lock.
	 */
	public static native void processAudioVolume(byte[] data,int length,float vol);
	
    static {
        System.loadLibrary("audio_process");
        nativeInit();
    }
    private static native void nativeInit();
    /**
     * No Java code here reads or writes this field.
     */
    private int nativeId;


    private native int create();
    private native int initial();
    private native void setSampleRate(int r);
    private native void setChannels(int c);
    private native void enableHighPassFilter(boolean enable);
    
    private native void aecEnableComfortNoise(boolean enable);
    private native void enableAec(boolean enable);
    private native void setAecRoutingMode(int mode);
    
    private native void enableNoiseSuppression(boolean enable);
    private native void setNoiseSuppressionLevel(int level);
    
    private native void setGainMode(int mode);
    private native void setGainTargetLevelDbfs(int level);
    private native void setGainCompressionGainDb(int gain);
    private native void enableGainControl(boolean enable);
    private native void gainEnableLimiter(boolean enable);
    
    public native void release();


}
