/*
 * Runs the startup steps in the order given by the comma-separated QUEUE_START setting, resolving
 * each step id to a handler added with registStep. doStep acts on the current step by its state: 0
 * starts it, 2 moves on through next, and 1 waits, except that step 2 is run again. Ids with no
 * handler are skipped, and after the last id allOver only logs. backToStep resets a step and every
 * later one to state 0 and runs again from there.
 */
package com.raldenor.txsdk.controller;

import android.text.TextUtils;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StepController {
    public HashMap<Integer, IStepHandler> stepMap;
    /**
     * -1 means no step has been chosen yet, so init starts from the first listed id, and a later
     * init keeps the current id.
     */
    public int curr =-1;

    public List<String> steps;

    public StepController(){
        stepMap = new HashMap<>();
    }

    public void init(){
        MyLogger.i("step init ------");
        String str=InitConfig.getSetting("QUEUE_START");
        String [] strArr= TextUtils.split(str,",");
        // Ids stay strings, so next and backToStep find them with ""+curr, and an entry written as
        // " 2" would not match.
        steps=Arrays.asList(strArr);
        if(curr==-1){
            curr=Integer.parseInt(steps.get(0));
        }
        doStep();
    }

    public  void doStep(){
        MyLogger.i("do step ------");
        // Nothing runs until at least one handler is registered.
        if(stepMap.size()<=0) return;
        IStepHandler step = stepMap.get(curr);
        if(step==null){
            next();
            return;
        }
        int state=step.getState();
        MyLogger.i("dostep: "+curr+" state= "+state);
        switch (state){
            case 2: next();
                break;
            case 1:
                // 进行中的步骤只有步骤2会被再次执行
                if(curr==2){
                    step.doing();
                }
                break;
            case 0://init
                step.doing();
                break;
        }
    }

    private void next() {
        int i=steps.indexOf(""+curr);
        // If curr is not in the list, indexOf returns -1 and the sequence restarts at the first
        // id.
        if(i>=steps.size()-1) {
            allOver();
            return;
        }
        curr = Integer.parseInt(steps.get(i+1));
        doStep();
    }

    private int findArr(String[] steps, String target){
        for (int i=0;i<steps.length;i++){
            if(steps[i].equals(target))
                return i;
        }
        return -1;
    }

    public void registStep(int curr, IStepHandler step) {
        stepMap.put(curr,step);
    }

    public void allOver(){
        MyLogger.i("step all over !!!!");
        MyLogger.i("-----------------完成登陆流程----------------");
        MyLogger.i("                               ");
    }

    public void backToStep(int i) {
        List<String> steps2;
        if(i>=0){
            int pos = steps.indexOf("" + i);
            if(pos<0)
                return;
            steps2 = steps.subList(pos, steps.size());
            curr=i;
        }
        else{
            // 如果没有找到当前步骤，从最后一步开始回退
            int pos = steps.indexOf("" + curr);
            if (pos == -1) pos = steps.size() - 1;
            // A negative i counts back from the current position. For example, with steps "1,2,3",
            // curr 3 and i -1, pos is 2, so steps 2 and 3 are reset and step 2 runs.
            steps2 = steps.subList(pos+i, steps.size());
            curr = Integer.parseInt(steps.get(pos + i));
        }
        MyLogger.i("=====back to step===="+curr);
        for (int j=0;j<steps2.size();j++){
            this.clearStepState(Integer.parseInt(steps2.get(j)));
        }
        this.doStep();
    }

    private void clearStepState(int i) {
        IStepHandler step = stepMap.get(i);
        if(step==null)
            return;
        step.setState(0);
    }
}
