/*
 * Plain holder for the latest version string and the update flag. isNeedUpdate is boxed, so
 * isNeedUpdate == 1 unboxes it and throws if it was never set.
 */
package com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Login;

/**
 * 描述：最新版本信息
 */
public class Version {

    private String lastVersion;  // 最新版本号
    private Integer isNeedUpdate;  // 是否需要更新 0否 1是

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public Integer getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public void setIsNeedUpdate(Integer isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }
}
