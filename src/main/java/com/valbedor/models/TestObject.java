/*
 * Records one test: numeric ID, name, an int result and a String status, each behind a getter and
 * setter.
 */
package com.valbedor.models;

public class TestObject {
    private int TestID;
    private String TestName;
    /**
     * An int code, while TestStatus is free text; they default to 0 and null until set.
     */
    private int TestResult;
    private String TestStatus;

    public int getTestID()
    {
        return TestID;
    }
    public String getTestName()
    {
        return TestName;
    }
    public String getTestStatus()
    {
        return TestStatus;
    }
    public int getTestResult()
    {
        return TestResult;
    }
    public void setTestID(int TestID)
    {
        this.TestID = TestID;
    }
    public void setTestName(String TestName)
    {
        this.TestName = TestName;
    }
    public void setTestStatus(String TestStatus)
    {
        this.TestStatus = TestStatus;
    }
    public void setTestResult(int TestResult)
    {
        this.TestResult = TestResult;
    }
}
