package org.wrtc;

/** Stand-in for the call engine's EGL context (org.wrtc): there is no GPU rendering here. */
public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();

    public static EglBase create() { return new EglBase(); }

    public Context getEglBaseContext() { return context; }

    public void release() {
    }
}
