/*
 * Integer error codes 1 to 4 for recorder initialization, recording, photo capture and saving a
 * bitmap to a file.
 */
package com.dortefen.video;

public class SimpleRecordErrorCode {
    public final static int RECORDER_INITIALIZE_FAILED = 1;
    public final static int RECORDER_ERROR = 2;
    public final static int CAPTURE_PHOTO_FAILED = 3;
    public final static int SAVE_BMP_TO_FILE_FAILED = 4;
}
