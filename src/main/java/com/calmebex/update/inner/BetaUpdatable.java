/*
 * Holds one update description as plain mutable fields: a project name that starts as "Beta",
 * version strings, a download URL, an error description and an integer result. Only the URL and
 * the version are exposed through Updatable.
 */
package com.calmebex.update.inner;

import com.calmebex.update.Updatable;

public class BetaUpdatable implements Updatable {

    private String projectName = "Beta";

    private String version;

    private String versionName;

    private String url;

    private String errorDesc;

    private int result;

    public BetaUpdatable() {
    }

    public String getErrorDesc() {
        return this.errorDesc;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public int getResult() {
        return this.result;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    /**
     * Returns versionName rather than the version field, so the value read through Updatable is
     * whatever setVersionName last stored.
     */
    @Override
    public String getVersion() {
        return this.versionName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }


    public void setResult(int result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
