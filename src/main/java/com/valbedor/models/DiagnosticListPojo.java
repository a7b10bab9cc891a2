package com.valbedor.models;

import java.io.Serializable;

/**
 * One diagnostic test from the server's list; passed on to MainActivity as a Serializable extra.
 */
public class DiagnosticListPojo implements Serializable {
    private int TestID;
    private String TestName;
    private String TestDescription;
    private int DiagnosticTypeID;

    public int getTestID() {
        return TestID;
    }

    public String getTestName() {
        return TestName;
    }

    public String getTestDescription() {
        return TestDescription;
    }

    public int getDiagnosticTypeID() {
        return DiagnosticTypeID;
    }
}
