/*
 * Holds one firmware offer as plain private fields with a getter and setter for most of them, and
 * no logic of its own; because the class is Serializable, an offer can be written and read back
 * whole with Java serialization.
 */
package com.sysato.f4_plus.model;

import java.io.Serializable;

/**
 * A firmware offer for one module: its name, version, file, description and history pages, and
 * whether it is newer than the installed one (updateFlag).
 */
public class Np04UpgradeBean implements Serializable {

    /**
     * Each string field stays null until its setter is called, and no setter checks or changes the
     * value it is given.
     */
    private String name;
    private String version;
    private String firmware;
    private String description;
    private String readme;
    private String readme_en;
    /**
     * A boolean field defaults to false, so an offer whose flag was never set reads as not newer.
     */
    private boolean updateFlag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    public void setReadme_en(String readme_en) {
        this.readme_en = readme_en;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }
}
