/*
 * Sets up the SDK-wide SdkLogger from a tag, an optional host logger and a level, as one InitStep.
 */
package com.dortefen.loginsdk.internal;

import android.content.Context;

import com.dortefen.loginsdk.external.ILogger;
import com.dortefen.loginsdk.log.AndroidLogger;
import com.dortefen.loginsdk.log.FileLogger;
import com.dortefen.loginsdk.log.ForwardingLogger;
import com.dortefen.loginsdk.log.SdkLogger;

public class LoggerInitStep implements InitStep {
    private int level;// 关闭、调试1、调试2
    private ILogger logger;
    private String tag;

    public LoggerInitStep(String tag, ILogger logger, int level) {
        this.tag = tag;
        this.logger = logger;
        this.level = level;
    }

    @Override
    public boolean process(Context context) {
        boolean result = true;
        try {
            // This is set before the switch. Level 0 turns logging off, and any other value turns
            // it on. A nonzero level other than 1 or 2 enables logging but installs no logger.
            SdkLogger.enabled = (level != 0);
            if (SdkLogger.enabled) {
                ILogger innerLogger = logger;
                // A null host logger falls back to AndroidLogger, which is then wrapped by the
                // file or forwarding logger.
                if (innerLogger == null) {
                    innerLogger = new AndroidLogger();
                }
                switch (level) {
                    case 1:
                        SdkLogger.setLogger(new FileLogger(tag, innerLogger));
                        break;
                    case 2:
                        SdkLogger.setLogger(new ForwardingLogger(tag, innerLogger));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception marks the step as failed instead of propagating.
            SdkLogger.logException("init log failed", e);
            result = false;
        }
        return result;
    }

}
