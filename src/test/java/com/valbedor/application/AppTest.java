/*
 * Checks three things: Robolectric runs the app under its own App class, a Branch instance exists
 * once App has started, and a translation saved through one StringResolver is resolved by a new
 * one.
 */
package com.valbedor.application;

import app.language.data.model.TranslationEntry;
import app.language.data.repository.StringResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.branch.referral.Branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appSetsUpStoreAndBranch() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(Branch.getInstance());
        TranslationEntry entry = new TranslationEntry();
        entry.setKey("tagOk");
        entry.setValue("Okay");
        new StringResolver().save(entry);
        assertEquals("Okay", new StringResolver().resolve("tagOk", RuntimeEnvironment.getApplication()));
    }
}
