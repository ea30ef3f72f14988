package com.altetro.lcrm.bean;

/**
 * An alarm type that the user can choose to be warned of.
 */
public class YujingBean {
    private String id;
    private String typeName;
    private boolean isCheckisSelect;

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean getIsCheckisSelect() {
        return isCheckisSelect;
    }

    public void setCheckisSelect(boolean checkisSelect) {
        isCheckisSelect = checkisSelect;
    }
}
