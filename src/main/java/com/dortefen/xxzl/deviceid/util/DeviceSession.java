package com.dortefen.xxzl.deviceid.util;

import android.content.Context;
import android.os.Build;

public class DeviceSession {
    private final boolean simulator;

    private DeviceSession(boolean simulator) {
        this.simulator = simulator;
    }

    public static DeviceSession get(Context context) {
        // Guesses an emulator from build strings: a generic fingerprint, an sdk model or goldfish
        // hardware. context is not used.
        return new DeviceSession(Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("sdk") || Build.HARDWARE.contains("goldfish"));
    }

    public boolean isSimulator() {
        return simulator;
    }
}
