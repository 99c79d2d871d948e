package app.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.evdevan.util.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Only YUV420Planar or YUV420SemiPlanar is ever chosen as the input layout, and every input frame
 * is rewritten into that layout before it is queued.
 */
@SuppressLint("NewApi")
public class AvcEncoder {

	private MediaCodec mediaCodec;
	int width;
	int height;
	private byte[] yuv420 = null;
	private int colorFormat;
	private int frameRate;
	int frameIndex = 0;
	public AvcEncoder(int width, int height, int frameRate, int bitrate) {
        LogUtil.logDebug(" AvcEncoder  AvcEncoder IN ");
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
		// One 4:2:0 frame is width*height luma bytes plus half that again in chroma, e.g. 640x480
		// gives 307200 + 153600 = 460800 bytes.
		yuv420 = new byte[width * height * 3 / 2];
		MediaCodecInfo mediaCodecInfo = findEncoder("video/avc");
		if(mediaCodecInfo==null){
            LogUtil.logDebug(" AvcEncoder  acme: not support MediaCodeC........ ");
			return;
		}
		colorFormat = findColorFormat(mediaCodecInfo, "video/avc");
		if(colorFormat==0){
            LogUtil.logDebug(" AvcEncoder  no supported color format ");
			return;
		}
		try {
			mediaCodec = MediaCodec.createByCodecName(mediaCodecInfo.getName());
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
		mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
		// A key frame is requested once per second, so a stored SPS/PPS header is prepended about
		// once a second.
		mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
		mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		mediaCodec.start();
				
	}

	/**
	 * Returns whichever of the two supported layouts the codec lists first, or 0 when it lists
	 * neither.
	 */
	private int findColorFormat(MediaCodecInfo mediaCodecInfo, String mimeType) {
		MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
		for (int i = 0; i < capabilities.colorFormats.length; i++) {
			int format = capabilities.colorFormats[i];
			if (MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar == format) {
				return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
			}
			if (MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar == format) {
				return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
			}
		}
		return 0;
	}

	/**
	 * Luma is copied unchanged; each chroma index then writes two adjacent bytes, the first taken
	 * from the second planar chroma plane.
	 */
	private void interleaveChroma(byte[] planar, byte[] interleaved, int width, int height) {
		int chromaOffset = width * height;
		System.arraycopy(planar, 0, interleaved, 0, width * height);
		int v_offset = chromaOffset + (width * height / 4);
		for (int i = 0; i < (width * height / 4); i++) {
			interleaved[chromaOffset + i * 2 + 0] = planar[i + v_offset];
			interleaved[chromaOffset + i * 2 + 1] = planar[chromaOffset + i];
		}
	}

	/**
	 * Returns the first encoder that lists the MIME type, compared without regard to case, or null
	 * when none does.
	 */
	private MediaCodecInfo findEncoder(String mimeType) {
		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				String[] types = codecInfo.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						return codecInfo;
					}
				}
			}
		}
		return null;
	}

	public void release() {
		try {
			mediaCodec.stop();
			mediaCodec.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Presentation time in microseconds, e.g. frame 30 at 15 fps gives 2000000.
	 */
	private long computePts(long frameIndex) {
		return 1000000 * frameIndex / frameRate;
	}

	byte[] spsPpsHeader =null;
	/**
	 * Returns the bytes written to output: 0 when no encoded data is ready, and -1 when the first
	 * encoded buffer does not start with a 00 00 00 01 start code. Exceptions are printed, and the
	 * count written so far is returned.
	 */
	public int encodeFrame( byte[] input,  byte[] output) {
		int pos = 0;
		// Any other value, including 0 when no layout matched, takes the interleaving path.
		if(19==colorFormat){
		    swapChromaPlanes(input, yuv420, width, height);
		}else{
			interleaveChroma(input, yuv420, width, height);	
		}
		try {
			ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
			ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
			// Blocks until the codec frees an input buffer.
			int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
			
			if (inputBufferIndex >= 0) {
				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				inputBuffer.clear();
				inputBuffer.put(yuv420);
				mediaCodec.queueInputBuffer(inputBufferIndex, 0, yuv420.length, computePts(frameIndex), 0);
				frameIndex=frameIndex+1;
			}

			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			// Does not wait, and at most one output buffer is drained per call, so encoded output
			// can trail the input by several frames.
			int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
			if (outputBufferIndex >= 0) {
				ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
				byte[] outData = new byte[bufferInfo.size];
				outputBuffer.get(outData);
				// The first buffer accepted is kept as the header and is copied to output
				// unchanged.
				if(spsPpsHeader!=null){
				    System.arraycopy(outData, 0, output, 0, outData.length);
					pos += outData.length;
				} else { 
					ByteBuffer spsPpsBuffer = ByteBuffer.wrap(outData);
					if (spsPpsBuffer.getInt() == 0x00000001) {
						spsPpsHeader = new byte[outData.length];
					    System.arraycopy(outData, 0, spsPpsHeader, 0, outData.length);
					    System.arraycopy(outData, 0, output, 0, outData.length);

						pos += outData.length;
					} else {
						mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
						return -1;
					}
				}
				mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
			}
			
			// Key frame: prepend the stored SPS/PPS header
			if(pos > 4 && output[4]==0x65){
				// yuv420 serves as scratch space because this frame has already been queued; pos
				// must not exceed its length, and output must hold pos plus the header.
				System.arraycopy(output, 0, yuv420, 0, pos);
				System.arraycopy(spsPpsHeader, 0, output, 0, spsPpsHeader.length);
				System.arraycopy(yuv420, 0, output, spsPpsHeader.length, pos);
				
				pos+=spsPpsHeader.length;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return pos;
	}
	/**
	 * Swaps the order of the two chroma planes, e.g. 640x480: luma 307200 bytes, each chroma plane
	 * 76800, the second starting at 384000.
	 */
	private void swapChromaPlanes(byte[] src, byte[] dst, int width, int height) {
	    int pixels = width * height;
	    System.arraycopy(src, 0, dst, 0, pixels); // Y空间不变
	    int u_offset = pixels + (pixels / 4); // 地址偏移
	    int count = pixels / 4; // U,V空间大小相同
	    System.arraycopy(src, u_offset, dst, pixels, count); // src数组的V复制到dst的U中
	    System.arraycopy(src, pixels, dst, u_offset, count); // src数组的U复制到dst的V中
	}
}
