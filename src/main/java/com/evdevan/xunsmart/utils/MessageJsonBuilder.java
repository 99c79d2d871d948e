/*
 * Builds and reads the JSON maps of the app's message protocol using net.minidev JSONObject. Every
 * builder puts CID and SN, then adds SID, PL, TEID, Persistent, TGID, RC, Version or PARAM
 * depending on which one is called, and leaves out optional keys whose argument is null. The
 * accessors read the same keys back by casting the stored values, so they rely on the maps holding
 * Integer numbers and JSONObject or JSONArray payloads.
 */
package com.evdevan.xunsmart.utils;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class MessageJsonBuilder {

    /**
     * Fallback TEID array that buildTargetEidMessage and buildResultMessage put when no target ids
     * are given; the same public array instance is put into every such message.
     */
    public static final String[] defaultTargetIds = new String[]{"123456789132456789"};

    // ──────────────────────────────────────────────────────────────────────
    // Accessors
    // ──────────────────────────────────────────────────────────────────────

    public static int getCid(JSONObject json) {
        // The cast and unboxing throw if CID is absent (null) or is stored as any type other than
        // Integer.
        return (Integer) json.get("CID");
    }

    public static JSONObject getPayloadObject(JSONObject json) {
        // PL can hold an object or an array, so the caller must pick the accessor that matches the
        // message; the other one throws ClassCastException.
        return (JSONObject) json.get("PL");
    }

    public static JSONArray getPayloadArray(JSONObject json) {
        return (JSONArray) json.get("PL");
    }

    public static int getResultCode(JSONObject json) {
        try {
            // Any failure, such as a missing key or a non-Integer value, gives -204 instead of an
            // exception.
            return (Integer) json.get("RC");
        } catch (Exception e) {
            return -204;
        }
    }

    public static int getSeqNumber(JSONObject json) {
        try {
            // A missing or non-Integer SN falls back to 0.
            return (Integer) json.get("SN");
        } catch (Exception e) {
            return 0;
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // Builders
    // ──────────────────────────────────────────────────────────────────────

    public static JSONObject buildMessage(int cid, int sn, String timeUnit, JSONObject payload) {
        JSONObject json = new JSONObject();
        json.put("CID", cid);
        json.put("SN", sn);
        if (timeUnit != null) {
            // SID and PL are only put when non-null, so a null argument leaves the key absent
            // rather than mapped to null.
            json.put("SID", timeUnit);
        }
        if (payload != null) {
            json.put("PL", payload);
        }
        return json;
    }

    public static JSONObject buildTargetMessage(int cid, int sn, String timeUnit,
                                                String persistent, String tgid, JSONObject payload) {
        JSONObject json = new JSONObject();
        json.put("CID", cid);
        if (timeUnit != null) {
            json.put("SID", timeUnit);
        }
        json.put("SN", sn);
        if (persistent != null) {
            json.put("Persistent", persistent);
        }
        // TGID is put even when tgid is null, unlike the optional keys around it.
        json.put("TGID", tgid);
        if (payload != null) {
            json.put("PL", payload);
        }
        return json;
    }

    public static JSONObject buildTargetEidMessage(int cid, int sn, String timeUnit,
                                                   String persistent, String[] teid, JSONObject payload) {
        JSONObject json = new JSONObject();
        json.put("CID", cid);
        if (timeUnit != null) {
            json.put("SID", timeUnit);
        }
        json.put("SN", sn);
        if (persistent != null) {
            json.put("Persistent", persistent);
        }
        if (teid != null) {
            json.put("TEID", teid);
        } else {
            // A null teid puts the shared defaultTargetIds array instead.
            json.put("TEID", defaultTargetIds);
        }
        if (payload != null) {
            json.put("PL", payload);
        }
        return json;
    }

    public static JSONObject buildResultMessage(int cid, int sn, String[] teid,
                                                String timeUnit, JSONObject payload) {
        JSONObject json = new JSONObject();
        json.put("CID", cid);
        json.put("SN", sn);
        // RC is fixed at 1 for every message built here.
        json.put("RC", 1);
        if (timeUnit != null) {
            json.put("SID", timeUnit);
        }
        if (payload != null) {
            json.put("PL", payload);
        }
        if (teid != null) {
            json.put("TEID", teid);
        } else {
            json.put("TEID", defaultTargetIds);
        }
        return json;
    }

    public static JSONObject buildVersionedMessage(int cid, int sn, String timeUnit,
                                                   Object version) {
        JSONObject json = new JSONObject();
        json.put("CID", cid);
        if (timeUnit != null) {
            json.put("SID", timeUnit);
        }
        json.put("SN", sn);
        // Version is a fixed string; the version argument is stored under PL, not under Version.
        json.put("Version", "00060000");
        if (version != null) {
            json.put("PL", version);
        }
        return json;
    }

    public static JSONObject buildParamMessage(int cid, int sn, String timeUnit,
                                               Object payload, Object param) {
        JSONObject json = new JSONObject();
        json.put("CID", cid);
        if (timeUnit != null) {
            json.put("SID", timeUnit);
        }
        json.put("SN", sn);
        if (payload != null) {
            json.put("PL", payload);
        }
        if (param != null) {
            // PARAM, like PL, is only added when non-null.
            json.put("PARAM", param);
        }
        return json;
    }

}
