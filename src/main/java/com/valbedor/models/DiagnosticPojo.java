/*
 * Holds a list of diagnostic test entries behind a getter and setter; the list is stored by
 * reference, not copied.
 */
package com.valbedor.models;

import java.util.ArrayList;

public class DiagnosticPojo {



    private ArrayList<DiagnosticListPojo> DiagnosticTestsList;

    public ArrayList<DiagnosticListPojo> getDiagnosticTestsList() {
        return DiagnosticTestsList;
    }

    public void setDiagnosticTestsList(ArrayList<DiagnosticListPojo> diagnosticTestsList) {
        DiagnosticTestsList = diagnosticTestsList;
    }


}
