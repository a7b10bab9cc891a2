/*
 * Wraps a diagnostic reply: a success flag, an error message and the DiagnosticPojo payload, each
 * read and written through plain accessors.
 */
package com.valbedor.models;

public class DiagonsticSyncModel {
    /**
     * Defaults to false, so a reply that never sets it reads as a failure.
     */
    private boolean IsSuccess;
    private String ErrorMessage;
    private DiagnosticPojo Data;

    public DiagnosticPojo getData() {
        return Data;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setData(DiagnosticPojo data) {
        Data = data;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }
}
