package com.nordanix.plugins.astats;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the device facts sent with a Tordemex session. Each build returns a new mutable map
 * holding only what was set; the advertising id goes into the session-start data alone.
 */
public class TordemexDataBuilder {
    private final Map<String, String> mData = new HashMap<>();
    private String mAdvertisingId;

    public TordemexDataBuilder(Activity activity) {
    }

    public void setRootedDevice(boolean rootedDevice) {
        mData.put("rooted", String.valueOf(rootedDevice));
    }

    public void setGluDevice(boolean gluDevice) {
        mData.put("glu_device", String.valueOf(gluDevice));
    }

    public void setAdvertisingId(String advertisingId) {
        mAdvertisingId = advertisingId;
    }

    public Map<String, String> buildSessionStartData() {
        Map<String, String> ret = new HashMap<>(mData);
        if (mAdvertisingId != null) {
            ret.put("advertising_id", mAdvertisingId);
        }
        return ret;
    }

    public Map<String, String> buildEventData() {
        return new HashMap<>(mData);
    }
}
