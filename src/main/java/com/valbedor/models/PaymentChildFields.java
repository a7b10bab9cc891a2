/*
 * Describes one input field of a payment form: its validation type, display order, current value,
 * key name, hint and error text, with public fields as well as accessors.
 */
package com.valbedor.models;

public class PaymentChildFields {
    /**
     * Null until set; NONE is the enum's explicit no-validation value and is distinct from null.
     */
    public validationType fieldValidatioType;
    public int sequence;
    public String value;
    public String keyname;
    public String hint;
    public String errorDescription;

    public validationType getFieldValidatioType() {
        return fieldValidatioType;
    }

    public int getSequence() {
        return sequence;
    }

    public String getValue() {
        return value;
    }

    public String getKeyname() {
        return keyname;
    }

    public String getHint() {
        return hint;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setFieldValidatioType(validationType fieldValidatioType) {
        this.fieldValidatioType = fieldValidatioType;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    /**
     * Lists the checks a field can ask for; IBANNO is a plain constant like the others and carries
     * no logic here.
     */
    public enum validationType{
        EMAIL,TEXT,NUMBER,NONE,IBANNO
    }
}
