package com.belnotec.imsocket;

import java.nio.ByteBuffer;

/**
 * The fixed 48-byte head of every IM socket packet: magic number, command, sub command and the
 * length of the body that follows, as big-endian ints; the rest is reserved and zero.
 */
public class CSHeader {
    public static final int MAGIC = 537986824;

    public int magic_num = MAGIC;
    public int cmd;
    public int sub_cmd;
    public int org_len;

    public CSHeader() {
    }

    public CSHeader(int cmd, int orgLen) {
        this.cmd = cmd;
        this.org_len = orgLen;
    }

    public byte[] getBytes() {
        // Only 16 of the 48 bytes are written, and allocate leaves the other 32 as zero;
        // ByteBuffer writes big-endian by default.
        return ByteBuffer.allocate(48).putInt(magic_num).putInt(cmd).putInt(sub_cmd).putInt(org_len).array();
    }

    /** Reads the head from 48 bytes; 0 when it could be read. */
    public int wapper(byte[] head) {
        // A missing or short array returns -1 and leaves the fields as they were.
        if (head == null || head.length < 48) {
            return -1;
        }
        ByteBuffer b = ByteBuffer.wrap(head);
        // magic_num is taken as sent and is not compared with MAGIC here.
        magic_num = b.getInt();
        cmd = b.getInt();
        sub_cmd = b.getInt();
        org_len = b.getInt();
        return 0;
    }
}
