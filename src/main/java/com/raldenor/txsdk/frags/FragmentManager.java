/*
 * Swaps fragments in the SDK's main activity. switchFragment builds the named fragment by
 * reflection through its static newInstance(String), then removes the current fragment and adds
 * the new one to contentId in one transaction. curr, currName and currArgs remember the last
 * successful switch, so repeating the same class and argument returns the existing fragment.
 * contentId is 0 until setMainContent supplies the container id that each add uses. clearFragment
 * removes the current fragment and resets the remembered name and argument.
 */
package com.raldenor.txsdk.frags;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Lazy singleton that keeps at most one fragment in contentId of RaldenorSDK.ins().base.main; getIns
 * is not synchronized.
 */
public class FragmentManager {
    private static FragmentManager _ins = null;

    public static FragmentManager getIns() {
        if (_ins == null) _ins = new FragmentManager();
        return _ins;
    }

    public int contentId = 0;

    public void setMainContent(int id) {
        contentId = id;
    }

    public String currName = "";
    public String currArgs = "";
    public Fragment curr = null;


    public Fragment switchFragment(String classPkg) {
        return this.switchFragment(classPkg, "");
    }

    public Fragment switchFragment(String classPkg, String arg) {
        // Both the class name and the argument must match for the early return; e.g. XIEYI with
        // "1,…" and then with "2,…" builds a new fragment the second time.
        Boolean same = this.currName.equals(classPkg);
        Boolean same2 = this.currArgs.equals(arg);
        if (same && same2) return this.curr;

        Fragment target = null;
        Class clazz = null;
        try {
            Object obj;
            // classPkg must be a fully qualified class name for Class.forName; the static factory
            // is invoked with a null receiver.
            clazz = Class.forName(classPkg);
            Method m = clazz.getMethod("newInstance", String.class);
            obj = m.invoke(null, arg);
            target = (Fragment) obj;
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            MyLogger.e(String.format("未找到对应的Fragment类", classPkg));
            e.printStackTrace();
        } catch (IllegalAccessException | InvocationTargetException e) {
            MyLogger.e(String.format("无法创建对应的Fragment类", classPkg));
            e.printStackTrace();
        }

        // Any lookup or invocation failure caught above leaves target null, so null is returned
        // and the shown fragment stays.
        if (target == null) {
            MyLogger.e(String.format("未创建%1$s对象的实例", classPkg));
            return null;
        }
        Activity act = RaldenorSDK.ins().base.main;
        // If the activity is finishing or destroyed, the switch is dropped before any transaction
        // and the remembered state keeps its old values.
        if (act.isFinishing() || act.isDestroyed()) {
            return null;
        }

        FragmentTransaction ftran = act.getFragmentManager().beginTransaction();
        if (curr != null) {
            ftran.remove(curr);
        }
        MyLogger.i("switch fragment ---- " + target.getView());
        // A fresh instance from newInstance is not yet added, so add is the usual branch; show
        // applies only if the factory returns an attached fragment.
        if (!target.isAdded()) {
            ftran.add(contentId, target);
        } else {
            ftran.show(target);
        }

        int state = act.getWindow().getDecorView().getVisibility();
        MyLogger.i("MainActivity state : " + state);
        if (state == View.INVISIBLE) {
            // 窗口不可见时允许状态丢失提交
            ftran.commitAllowingStateLoss();
        } else {
            ftran.commit();
        }

        // The remembered state is set only after a commit, so a switch that returns null early
        // does not affect the next comparison.
        curr = target;
        currName = classPkg;
        currArgs = arg;
        return target;
    }

    public void clearFragment() {
        if (curr != null) {
            Activity act = RaldenorSDK.ins().base.main;
            FragmentTransaction ftran = act.getFragmentManager().beginTransaction();
            try {
                ftran.remove(curr);
                ftran.commitAllowingStateLoss();
                // With the name and argument reset, a later switch to the same class and argument
                // builds a new fragment instead of returning early; any exception from the
                // transaction is swallowed.
                currName = "";
                currArgs = "";
            } catch (Exception _e) {
            }
        }
    }
}
