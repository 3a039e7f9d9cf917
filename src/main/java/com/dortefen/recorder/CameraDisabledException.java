package com.dortefen.recorder;

/**
 * The camera is turned off by the device's policy.
 */
public class CameraDisabledException extends Exception {
}
