/*
 * Gson-filled answer of the update request: a result code, isUpdate as a string code, a title, the
 * add address and a list of release-note lines, read only through getters.
 */
package com.sylevo.cp365.caibodata;

import java.util.List;

public class UpdateData {
    private String code;
    private String isUpdate;
    private String title;
    private String add;
    private List<UpdateInfo> info;

    public String getCode() {
        return code;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd() {
        return add;
    }

    public List<UpdateInfo> getInfo() {
        return info;
    }

    public static class UpdateInfo {
        private String line;

        public String getLine() {
            return line;
        }
    }
}
