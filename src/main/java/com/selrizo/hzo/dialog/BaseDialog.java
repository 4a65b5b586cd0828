/*
 * Base for dialogs whose setup hooks must run at a fixed point. Each setContentView overload first
 * lets Dialog install the content, then calls initViews, initWindow and initListeners in that
 * order. Subclasses supply the three hooks, and setWindowSize stretches the window to the screen.
 */
package com.selrizo.hzo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 所有Dialog的基类。每个Dialog继承这个类，可以得到统一的初始化和调用顺序。
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views must exist before initViews looks them up. Listeners come last so they attach to
        // views that initViews has already found. A subclass that calls this from its constructor
        // runs the hooks before its own later constructor lines.
        super.setContentView(layoutResID);

        initViews();
        initWindow();
        initListeners();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        initViews();
        initWindow();
        initListeners();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);

        initViews();
        initWindow();
        initListeners();
    }

    /**
     * 设置Dialog窗口
     */
    protected void setWindowSize(int x, int y) {
        Window wd = this.getWindow();
        WindowManager.LayoutParams lp = wd.getAttributes();
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // Height and width are both taken from the default display, so the window matches the full
        // screen size.
        lp.height = d.getHeight();
        lp.width = d.getWidth();
        wd.setAttributes(lp);
    }

    /**
     * 初始化Dialog视图
     */
    protected abstract void initViews();

    /**
     * 初始化Dialog窗口
     */
    protected abstract void initWindow();

    /**
     * 设置Dialog监听器
     */
    protected abstract void initListeners();
}
