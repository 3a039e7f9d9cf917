package com.dortefen.api.filter;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): the frame buffer a
 * GPU filter renders into.
 */
public class GLFrame {
}
