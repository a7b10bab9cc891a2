/*
 * Carries a success flag, an integer status and an access token string as mutable result state.
 */
package com.valbedor.models;

public class CheckSuccess {
    /**
     * Defaults to false, so an instance reports failure until setSuccess(true) is called.
     */
    private boolean IsSuccess;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    private int status;

    private String access_token="";

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
