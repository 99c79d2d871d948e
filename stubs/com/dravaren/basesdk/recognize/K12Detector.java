// Stand-in for the native page-state detector (libK12SDK.so): its JNI layer, native/K12SDK.c,
// hands VTStateDetector's natives on to the K12Detector of that VTStateDetector.
// It watches the luma of the region of interest in a grid of cells: a frame where many cells
// change reports flipping (0x10), and the picture settling again afterwards a new page (0x04).
// getImage gives the region as a grey-scale PNG and sets DetectConfig.retWidth/retHeight.
package com.dravaren.basesdk.recognize;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class K12Detector {
    private static final int GRID = 32;
    /** A cell whose mean luma moves by more than this counts as changed. */
    private static final int CELL_CHANGE = 16;
    /** A frame with more than 1/CHANGED_PART of its cells changed is a change. */
    private static final int CHANGED_PART = 50;
    private static final int SETTLE_FRAMES = 2;

    private static final Map<Object, K12Detector> BY_OWNER = Collections.synchronizedMap(new WeakHashMap<>());

    private int x, y, width, height;
    private int[] last;
    private boolean changing;
    private int settled;

    /** The detector of one VTStateDetector (called from native/K12SDK.c). */
    static K12Detector of(Object owner) {
        return BY_OWNER.computeIfAbsent(owner, o -> new K12Detector());
    }

    void init(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    int detect(byte[] nv21, int w, int h) {
        int[] roi = clampRoi(w, h);
        int[] cells = new int[GRID * GRID];
        int[] counts = new int[GRID * GRID];
        for (int j = 0; j < roi[3]; j++) {
            int row = (roi[1] + j) * w + roi[0];
            int cy = j * GRID / roi[3];
            for (int i = 0; i < roi[2]; i++) {
                int c = cy * GRID + i * GRID / roi[2];
                cells[c] += nv21[row + i] & 0xff;
                counts[c]++;
            }
        }
        int changed = 0;
        for (int c = 0; c < cells.length; c++) {
            cells[c] = counts[c] == 0 ? 0 : cells[c] / counts[c];
            if (last != null && Math.abs(cells[c] - last[c]) > CELL_CHANGE) {
                changed++;
            }
        }
        boolean first = last == null;
        last = cells;
        if (first) {
            return 0;
        }
        if (changed * CHANGED_PART > cells.length) {
            changing = true;
            settled = 0;
            return 0x10;
        }
        if (changing && ++settled >= SETTLE_FRAMES) {
            changing = false;
            return 0x04;
        }
        return 0;
    }

    byte[] getImage(byte[] nv21, int w, int h) {
        int[] roi = clampRoi(w, h);
        DetectConfig.retWidth = roi[2];
        DetectConfig.retHeight = roi[3];
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
            for (int j = 0; j < roi[3]; j++) {
                deflater.write(0);
                deflater.write(nv21, (roi[1] + j) * w + roi[0], roi[2]);
            }
            deflater.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(roi[2]);
            hd.writeInt(roi[3]);
            hd.write(new byte[]{8, 0, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private int[] clampRoi(int w, int h) {
        int rx = Math.max(0, Math.min(x, w - 1));
        int ry = Math.max(0, Math.min(y, h - 1));
        int rw = width <= 0 ? w - rx : Math.min(width, w - rx);
        int rh = height <= 0 ? h - ry : Math.min(height, h - ry);
        return new int[]{rx, ry, rw, rh};
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
