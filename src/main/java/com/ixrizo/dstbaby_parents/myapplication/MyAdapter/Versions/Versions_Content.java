/*
 * Holds one version entry as two mutable strings, a version number and its change text, which
 * listViewAdapter shows in each row as a titled heading and body.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Versions;

public class Versions_Content {
    private String VersionsNumber;
    private String Content;

    public String getVersionsNumber() {
        return VersionsNumber;
    }

    public void setVersionsNumber(String versionsNumber) {
        VersionsNumber = versionsNumber;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Versions_Content(String versionsNumber, String content) {
        VersionsNumber = versionsNumber;
        Content = content;
    }
}
