/*
 * Downloads queued resources in the background, with at most maxTaskCount running at once. The
 * manager starts paused: names wait in waitingQueue until startUpAllDownloads clears the pause
 * flag and posts MSG_DOWN_START to a private Looper thread, which fills the free slots with
 * DownloadTasks. downSingleFinished and downSingleFailed post messages back to that thread.
 * Handling each message decrements taskCount and starts the next waiting name, so the queue drains
 * one replacement per completion. Pausing only blocks new starts.
 */
package com.raldenor.txsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 资源下载管理：保证第一个资源最快下载完成，后面的资源逐个去下载，后面加载完成的慢点释放给主线程<br/>
 * 开始下载的第一个，跟随主线程快速响应状态<br/>
 * 最后一个不能收拾的太快，否则主线程还没来得及准备数据，资源加载就完成响应了，<br/>，所以
 * Looper消息有时间间隔
 *
 * 文件下载类
 */
public class MyDownloadManager {

    public final static int MSG_DOWN_FINISH = 1;
    public final static int MSG_DOWN_FAILED = 2;
    public final static int MSG_DOWN_START = 3;
    public final static int MSG_DOWN_PAUSE = 4;

    private static MyDownloadManager mInstance;
    private volatile static Handler subHandler;
    private volatile static Looper subLooper;

    //是否暂停下载
    private volatile static Boolean isPause = true;

    public static int maxTaskCount = 3;
    private ConcurrentLinkedQueue<String> tempQueue = new ConcurrentLinkedQueue<>();

    /**
     * Completions counted by downSingleFinished; used only to compute the delay.
     */
    private int finishedCount = 0;
    /**
     * Size of the waiting queue when startDown2Storage last ran.
     */
    private int waitingCount = 0;
    /**
     * Number of tasks started and not yet handled as finished or failed; new tasks start only
     * while it is below maxTaskCount.
     */
    private volatile int taskCount = 0;
    private ConcurrentHashMap<String, DownloadTask> mDownloadTasks = new ConcurrentHashMap<>();
    private ConcurrentLinkedQueue<String> waitingQueue = new ConcurrentLinkedQueue<String>();//等待任务队列

    public MyDownloadManager() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                subHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        switch (msg.what) {
                            case MSG_DOWN_FINISH:
                            case MSG_DOWN_FAILED:
                                // 子线程 工作处理在子线程中完成
                                final String resName = msg.obj.toString();
                                DownResFinished(resName);
                                break;
                            case MSG_DOWN_START:
                                startDown2Storage();
                                break;
                            default:
                                super.handleMessage(msg);
                                break;
                        }
                    }
                };
                subLooper = Looper.myLooper();
                Looper.loop();
            }
        }).start();

        //防止出现NPE
        try {
            // Busy-waits until the thread publishes its handler and looper, so messages sent right
            // after construction have a handler to go to.
            while (subHandler == null || subLooper == null) {
                Thread.sleep(5);
            }
        } catch (Exception e) {

        }
    }

    public static MyDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (MyDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new MyDownloadManager();
                }
            }
        }
        return mInstance;
    }

    //推送下载等待的资源
    synchronized public void pushRes2WaitingQueue(String resName) {
        if (resName != null) {
            waitingQueue.offer(resName);
        }
    }

    //拿到任务队列中等待的下一个资源
    synchronized public void downNextOneRes() {
        if(isPause){
            return ;
        }

        // Starts at most one task per call, matching the one slot freed by a completion.
        if (taskCount < maxTaskCount) {
            final String resName = pickOneRes();
            if (resName != null && !resName.isEmpty()) {
                String resUrl = MyResourceHelper.getResUrl(resName);
                if (resUrl != null && !resUrl.isEmpty()) {
                    taskCount++;
                    DownloadTask downTask = new DownloadTask(new FilePoint(resName, null), null);
                    mDownloadTasks.put(resName,downTask);
                    tempQueue.add(resName);
                    downTask.startDown2Storage();
                }
            }
        }
    }


    synchronized public void DownResFinished(String resName) {
        if (resName != null && !resName.isEmpty()) {
            // Runs for both finished and failed names, so a failure frees its slot just as a
            // success does.
            taskCount--;
            mDownloadTasks.remove(resName);
            downNextOneRes();
        }
    }

    //启动下载机制
    synchronized public void startDown2Storage(){
        if(isPause){
            return ;
        }

        waitingCount = waitingQueue.size();
        MyLogger.i("线程开启资源下载机制 " + waitingCount);
        // For example, maxTaskCount 3 with one task running gives two picks. Once the queue is
        // empty, the remaining picks return null and start nothing.
        int leftPool = maxTaskCount - taskCount;
        for (int i = 0; i < leftPool; i++) {
            final String resName = pickOneRes();
            if (resName != null && !resName.isEmpty()) {
                String resUrl = MyResourceHelper.getResUrl(resName);
                if (resUrl != null && !resUrl.isEmpty()) {
                    taskCount++;
                    DownloadTask downTask = new DownloadTask(new FilePoint(resName, null), null);
                    mDownloadTasks.put(resName,downTask);
                    tempQueue.add(resName);
                    downTask.startDown2Storage();
                }
            }
        }
    }

    synchronized public String pickOneRes() {
        String rtResName = null;
        String resUrl = null;
        // Names that are empty or have no URL are polled and dropped, so they leave the queue for
        // good.
        while (!waitingQueue.isEmpty()) {
            rtResName = waitingQueue.poll();
            if (rtResName != null && !rtResName.isEmpty()) {
                resUrl = MyResourceHelper.getResUrl(rtResName);
                if (resUrl != null && !resUrl.isEmpty()) {
                    return rtResName;
                }
            }
        }

        return null;
    }

    public void startUpAllDownloads(){
        isPause = false;
        subHandler.sendEmptyMessage(MSG_DOWN_START);
    }

    public void pauseAllDownloads(){
        isPause = true;
        // The handler has no case of its own for MSG_DOWN_PAUSE, and running tasks are not
        // stopped.
        subHandler.sendEmptyMessage(MSG_DOWN_PAUSE);
    }

    public void downSingleFinished(final String fullResName) {
        int finished = ++finishedCount;
        long delay;
        if (waitingCount > 0) {
            // The delay shrinks as finished nears waitingCount. With waitingCount 10, the first
            // finish waits 20 + 400 × 0.9 = 380 ms and the tenth waits 20 ms. After that the
            // absolute value makes it grow again, so the fifteenth waits 220 ms.
            delay = (long) Math.ceil(20 + 400L * Math.abs((waitingCount - finished) / (waitingCount * 1.0)));//20-420ms延迟到主线程
        } else {
            delay = 400+20;//无需下载情况
        }

        subHandler.sendMessageDelayed(subHandler.obtainMessage(MSG_DOWN_FINISH, fullResName), delay);
        // The resource helper is told at once; only freeing the slot and starting the next
        // download are delayed.
        MyResourceHelper.notifyDowloadFileFinished(fullResName);

    }

    public void downSingleFailed(final String resName) {
        MyLogger.d("downSingleFailed: " + resName);

        subHandler.sendMessage(subHandler.obtainMessage(MSG_DOWN_FAILED, resName));
        MyResourceHelper.notifyDowloadFileFailed(resName);
    }

    // 再某一个地方调用 这个方法 一处调用 到处退出
    public static void onDestory() {
        // After this, messages sent to subHandler are no longer handled, and getInstance still
        // returns the same instance.
        if(subLooper != null){
            subLooper.quit();
        }
    }
}
