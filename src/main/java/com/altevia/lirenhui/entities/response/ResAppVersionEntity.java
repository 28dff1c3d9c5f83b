/*
 * Serializable update-check reply that is read-only for the forced flag, target version, download
 * URL and update text. The local directory and file name have setters, so the save location can be
 * filled in on this same object.
 */
package com.altevia.lirenhui.entities.response;

import java.io.Serializable;

/**
 * App升级信息
 */
public class ResAppVersionEntity implements Serializable {
    private boolean isForceUpdate;
    private String updateTargetVersion;
    private String updateUrl;
    private String updateInfo;
    /** 本地保存目录（以分隔符结尾）及文件名 */
    private String filePathWithSeparator;
    private String targetFileName;

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public String getUpdateTargetVersion() {
        return updateTargetVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getFilePathWithSeparator() {
        return filePathWithSeparator;
    }

    public void setFilePathWithSeparator(String filePathWithSeparator) {
        this.filePathWithSeparator = filePathWithSeparator;
    }

    public String getTargetFileName() {
        return targetFileName;
    }

    public void setTargetFileName(String targetFileName) {
        this.targetFileName = targetFileName;
    }

    @Override
    public String toString() {
        // The file part joins directory and name with nothing between them, so it reads as a full
        // path only when the directory ends with a separator, as its field comment requires.
        return "ResAppVersionEntity{isForceUpdate=" + isForceUpdate + ", updateTargetVersion=" + updateTargetVersion
                + ", updateUrl=" + updateUrl + ", updateInfo=" + updateInfo + ", file=" + filePathWithSeparator
                + targetFileName + "}";
    }
}
