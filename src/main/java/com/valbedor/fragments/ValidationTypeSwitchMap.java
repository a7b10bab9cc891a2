/*
 * Builds, once at class load, a table from each validation type's ordinal to a fixed case number
 * from 1 to 5. A switch can then look up the number for a type through its ordinal.
 */
package com.valbedor.fragments;

import com.valbedor.models.PaymentChildFields;

// Maps each validation type to its switch case index.
class ValidationTypeSwitchMap {
    /**
     * Sized to the enum's constant count; any constant not listed below keeps Java's default 0.
     */
    static final int[] caseNumbers = new int[PaymentChildFields.validationType.values().length];

    static {
        // Each entry has its own NoSuchFieldError catch, so if one constant is missing only that
        // entry is skipped and the class still loads.
        try {
            caseNumbers[PaymentChildFields.validationType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseNumbers[PaymentChildFields.validationType.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            caseNumbers[PaymentChildFields.validationType.EMAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            caseNumbers[PaymentChildFields.validationType.NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            caseNumbers[PaymentChildFields.validationType.IBANNO.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
    }
}
