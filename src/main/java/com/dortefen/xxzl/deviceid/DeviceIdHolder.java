/*
 * Declares an empty final class that has no members and holds no state.
 */
package com.dortefen.xxzl.deviceid;

public final class DeviceIdHolder {
}
