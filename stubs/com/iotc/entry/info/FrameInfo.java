package com.iotc.entry.info;

/**
 * Stand-in for the FRAMEINFO_t helper of the TUTK AV SDK samples: the 16-byte little-endian frame
 * header (u16 codec_id, u8 flags, u8 cam_index, u8 onlineNum, 3 reserved, u32 reserved,
 * u32 timestamp) sent with each frame.
 */
public class FrameInfo {
    public int codec_id;
    public int flags;

    public byte[] parseContent(int codec, int flags) {
        byte[] out = new byte[16];
        out[0] = (byte) codec;
        out[1] = (byte) (codec >> 8);
        out[2] = (byte) flags;
        int time = (int) System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            out[12 + i] = (byte) (time >> (8 * i));
        }
        return out;
    }
}
