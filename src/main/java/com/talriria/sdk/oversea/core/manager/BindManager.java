package com.talriria.sdk.oversea.core.manager;

public final class BindManager {
    public static BindManager instance;
    public static BindManager getInstance() {
        // Locking the class means concurrent first calls here create only one instance.
        synchronized (BindManager.class) {
            if (instance == null)
                instance = new BindManager();
        }
        return instance;
    }
    public interface BindCallback{
        void onSuccess(String json);
        void onFail(String msg);
    }
}
