/*
 * Copies test names into the StringResolver, one update per test ID, from a serialized diagnostics
 * list in the intent's "jsonArray" extra, on the IntentService worker thread.
 */
package com.valbedor.Services;

import android.app.IntentService;
import android.content.Intent;

import app.language.data.repository.StringResolver;

import com.valbedor.models.DiagnosticListPojo;

import java.util.ArrayList;

public class TestNameUpdateService extends IntentService {
    private StringResolver resolver;
    ArrayList<DiagnosticListPojo> diagnostics;

    public TestNameUpdateService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            diagnostics = (ArrayList<DiagnosticListPojo>) intent.getSerializableExtra("jsonArray");
        } catch (Exception e) {
            e.printStackTrace();
        }
        resolver = new StringResolver();
        // Each update has its own try block, so a failing entry is logged and the loop goes on to
        // the next.
        for (int i = 0; i < diagnostics.size(); i++) {
            try {
                resolver.update(diagnostics.get(i).getTestID(), diagnostics.get(i).getTestName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
