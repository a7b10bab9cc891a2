package com.valbedor.models;

/**
 * Common response envelope: check isSuccess before reading Data; Message carries the server's
 * text.
 */
public class SocketDataSync {
    private boolean IsSuccess;
    private String Message;
    private DataPojo Data;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public DataPojo getData() {
        return Data;
    }
}
