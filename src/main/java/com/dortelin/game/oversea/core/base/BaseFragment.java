/*
 * Gives fragments shortcuts to their host BaseActivity for back-stack changes, exit, loading and
 * message dialogs, the back image and toasts. The navigation methods check the host with
 * instanceof and do nothing, or in canGoBack2's case return false, when the fragment is detached
 * or hosted elsewhere. The dialog, loading and back-image methods cast getActivity() directly, so
 * they need a BaseActivity host and throw otherwise.
 */
package com.dortelin.game.oversea.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment implements View.OnClickListener {

    public View contentView;

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
    }

    /**
     * Ignores clicks by default; subclasses can override it.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * 是否可以返回
     */
    public boolean canGoBack2() {
        // getActivity() is null once the fragment is detached, and the instanceof test is false
        // for null, so this returns false then.
        FragmentActivity da = getActivity();
        if (da instanceof BaseActivity) {
            return ((BaseActivity) da).canGoBack();
        }
        return false;
    }

    /**
     * 退出当前Activity
     */
    public void exitActivity() {
        FragmentActivity da = getActivity();
        if (da instanceof BaseActivity) {
            ((BaseActivity) da).exit();
        }
    }

    /**
     * 添加Fragment到BackStack
     */
    public void addFragmentToStack2(Fragment fragment) {
        FragmentActivity da = getActivity();
        if (da instanceof BaseActivity) {
            ((BaseActivity) da).addFragmentToStack(fragment);
        }
    }

    /**
     * 添加Fragment到BackStack，不带动画
     */
    public void addFragmentWithoutAnimation(Fragment fragment) {
        FragmentActivity da = getActivity();
        if (da instanceof BaseActivity) {
            ((BaseActivity) da).addFragmentToStackWithoutAnimation(fragment);
        }
    }

    /**
     * 添加Fragment到BackStack，带动画
     */
    public void addFragmentWithAnimation(Fragment fragment, int enter, int exit, int i, int j) {
        FragmentActivity da = getActivity();
        if (da instanceof BaseActivity) {
            ((BaseActivity) da).addFragmentToStackWithAnimation(fragment, enter, exit, i, j);
        }
    }

    /**
     * 显示弹出窗
     */
    public void showSmileDialog2() {
        ((BaseActivity) getActivity()).showSmileDialog();
    }


    /**
     * 显示加载框
     */
    public void showLoading2() {
        ((BaseActivity) getActivity()).showLoading();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading2() {
        ((BaseActivity) getActivity()).hideLoading();
    }


    /**
     * 弹出一次
     */
    public void popBackOne() {
        // Pops one entry through the same instanceof-guarded path as popBack2.
        popBack2(1);
    }

    /**
     * 弹出返回
     */
    public void popBack2(int _continue) {
        FragmentActivity da = getActivity();
        // _continue is passed unchanged to BaseActivity.popBack; with any other host nothing is
        // popped.
        if (da instanceof BaseActivity) {
            ((BaseActivity) da).popBack(_continue);
        }
    }

    /**
     * 显示小Toast
     */
    public void showToast2(int str) {
        FragmentActivity da = getActivity();
        if (da != null) {
            // The int overloads take a string resource ID, which Toast resolves against the
            // activity; a detached fragment shows nothing.
            Toast.makeText(da, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示小Toast
     */
    public void showToast(int str) {
        FragmentActivity da = getActivity();
        if (da != null) {
            // Behaves exactly like showToast2(int); both overloads exist side by side.
            Toast.makeText(da, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示小Toast
     */
    public void showToast2(CharSequence str) {
        FragmentActivity da = getActivity();
        if (da != null) {
            Toast.makeText(da, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示小Toast
     */
    public void showToast(CharSequence str) {
        FragmentActivity da = getActivity();
        if (da != null) {
            // The CharSequence overloads show the text as given, with the same null guard.
            Toast.makeText(da, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回键显示
     */
    public void showGoBackImage2() {
        ((BaseActivity) getActivity()).showGoBackImage();
    }

    /**
     * 返回键隐藏
     */
    public void hideGoBackImage2() {
        ((BaseActivity) getActivity()).hideGoBackImage();
    }

    /**
     * 隐藏弹窗
     */
    public void hideSmileDialog2() {
        ((BaseActivity) getActivity()).hideSmileDialog();
    }

    /**
     * 返回结果编码和数据
     */
    public void setActivityResult(int resultCode, Intent data) {
        Activity ac = getActivity();
        if (ac != null) {
            // Without an attached activity, the result is dropped.
            ac.setResult(resultCode, data);
        }
    }

    /**
     * 设置SmileDialog的消息
     */
    public void showDialogMessage(String msg) {
        ((BaseActivity) getActivity()).setDialogMessage(msg);
    }
}
