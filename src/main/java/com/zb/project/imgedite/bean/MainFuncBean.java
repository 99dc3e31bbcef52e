/*
 * Immutable description of one home-screen function. It holds a type code that Utils.navigate2Func
 * switches on, a display name, and a drawable resource used by the grid cell.
 */
package com.zb.project.imgedite.bean;

/**
 * 图片编辑首页的一个功能
 */
public class MainFuncBean {
    /** 裁剪 */
    public static final int FUNC_CROP = 1;
    /** 旋转 */
    public static final int FUNC_ROTATE = 2;

    /**
     * Expected to be FUNC_CROP or FUNC_ROTATE; navigate2Func ignores any other value.
     */
    private final int funcType;
    private final String funcName;
    private final int iconRes;

    public MainFuncBean(int funcType, String funcName, int iconRes) {
        this.funcType = funcType;
        this.funcName = funcName;
        this.iconRes = iconRes;
    }

    public int getFuncType() {
        return funcType;
    }

    public String getFuncName() {
        return funcName;
    }

    public int getIconRes() {
        return iconRes;
    }
}
