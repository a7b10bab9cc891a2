package com.valbedor.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One test row of the current session, kept in "tests.realm" by StringResolver. Realm needs the
 * public no-argument constructor, so keep it.
 * <p>
 * isTestSuccess: 1 passed, 0 or -1 failed, -2 not run in this session, -3 disabled.
 * test_type: "Automate", "Manual" or "Manual1" (the groups the summary counts), or "Part" for a
 * test that is only part of another one.
 */
public class AutomatedTestListModel extends RealmObject {

    /**
     * There is one row per test id.
     */
    @PrimaryKey
    private int test_id;
    /**
     * name, testDes, sensorValue and mAzimuth start as empty strings, so a new object never has
     * them null.
     */
    private String name = "";
    private String test_type;
    /**
     * The status is a code from the list above, not a boolean. 0 and -1 both mean failed.
     */
    private int isTestSuccess;
    private int resource;
    private String testDes = "";
    private String sensorValue = "";
    private String mAzimuth = "";

    public AutomatedTestListModel() {
    }

    /**
     * resource is the drawable id of the test's icon.
     */
    public AutomatedTestListModel(int test_id, String test_type, int resource, int isTestSuccess) {
        this.test_id = test_id;
        this.test_type = test_type;
        this.resource = resource;
        this.isTestSuccess = isTestSuccess;
    }

    public int getTest_id() {
        return test_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTest_type() {
        return test_type;
    }

    public int getIsTestSuccess() {
        return isTestSuccess;
    }

    public void setIsTestSuccess(int isTestSuccess) {
        this.isTestSuccess = isTestSuccess;
    }

    public int getResource() {
        return resource;
    }

    public String getTestDes() {
        return testDes;
    }

    public String getSensorValue() {
        return sensorValue;
    }

    public void setSensorValue(String sensorValue) {
        this.sensorValue = sensorValue;
    }

    public void setmAzimuth(String mAzimuth) {
        this.mAzimuth = mAzimuth;
    }
}
