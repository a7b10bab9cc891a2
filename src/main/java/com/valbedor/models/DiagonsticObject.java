/*
 * Carries one diagnostic record: a numeric ID, a result string and a type ID, with the type ID
 * kept as a String although the record ID is an int.
 */
package com.valbedor.models;

public class DiagonsticObject {
    /**
     * Starts at 0 until set, so an unset ID reads the same as a real 0.
     */
    private int DiagnosticID;
    private String DiagnosticResult;
    private String DiagnosticTypeID;

    public int getDiagnosticID()
    {
        return DiagnosticID;
    }
    public String getDiagnosticResult()
    {
        return DiagnosticResult;
    }
    public String getDiagnosticTypeID()
    {
        return DiagnosticTypeID;
    }
    public void setDiagnosticID(int DiagnosticID)
    {
        this.DiagnosticID = DiagnosticID;
    }
    public void setDiagnosticResult(String DiagnosticResult)
    {
        this.DiagnosticResult = DiagnosticResult;
    }
    public void setDiagnosticTypeID(String DiagnosticTypeID)
    {
        this.DiagnosticTypeID = DiagnosticTypeID;
    }
}
