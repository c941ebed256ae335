/*
 * Keeps the running Application in a static field and sets up four message queues for the app.
 * mainHandler is built on the thread that runs onCreate. The other three each get their own daemon
 * HandlerThread. The send methods wrap a MessageCallback in a Message, with what taken from the
 * callback, the two int args, and the callback as obj. They then queue it on the chosen handler.
 * All of this is valid only after onCreate has run, since the handlers are null until then.
 */
package com.norvarix.tigerreader;

import android.app.Application;
import android.os.HandlerThread;
import android.os.Message;

import com.base.handler.MessageHandler;
import com.base.handler.message.MessageCallback;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.norvarix.tigerreader.utils.AppBootstrap;
import com.norvarix.tigerreader.utils.ImageLoader;

public class TigerApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static TigerApplication instance;
    public static TigerApplication getInstance() {
        return instance;
    }

    /**
     * Built without a looper argument, on the thread running onCreate; the other three get their
     * thread's looper.
     */
    private MessageHandler mainHandler;
    private MessageHandler backgroundHandler;
    private MessageHandler lazyHandler;
    private MessageHandler progressHandler;

    private void initFacebook() {

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    public void sendToMain(MessageCallback callback, int arg1, int arg2) {
        // The callback itself travels as msg.obj. How it is run is left to MessageHandler.
        Message msg = mainHandler.obtainMessage(callback.getWhat(), arg1, arg2, callback);
        msg.sendToTarget();
    }

    public void sendToMainDelayed(MessageCallback callback, int arg1, int arg2, long delay) {
        Message msg = mainHandler.obtainMessage(callback.getWhat(), arg1, arg2, callback);
        // delay is in milliseconds, counted from when this call queues the message.
        mainHandler.sendMessageDelayed(msg, delay);
    }

    public MessageHandler getBackgroundHandler() {
        return backgroundHandler;
    }

    public void sendToBackground(MessageCallback callback, int arg1, int arg2) {
        Message msg = backgroundHandler.obtainMessage(callback.getWhat(), arg1, arg2, callback);
        msg.sendToTarget();
    }

    public void sendToBackgroundDelayed(MessageCallback callback, int arg1, int arg2, long delay) {
        Message msg = backgroundHandler.obtainMessage(callback.getWhat(), arg1, arg2, callback);
        backgroundHandler.sendMessageDelayed(msg, delay);
    }

    public MessageHandler getMainHandler() {
        return mainHandler;
    }

    /**
     * Lazy, progress and background each have their own thread. Messages on one queue run in
     * order, apart from the others.
     */
    public void sendToLazy(MessageCallback callback, int arg1, int arg2) {
        Message msg = lazyHandler.obtainMessage(callback.getWhat(), arg1, arg2, callback);
        msg.sendToTarget();
    }

    public void sendToProgress(MessageCallback callback, int arg1, int arg2) {
        Message msg = progressHandler.obtainMessage(callback.getWhat(), arg1, arg2, callback);
        msg.sendToTarget();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new MessageHandler();

        HandlerThread backgroundThread = new HandlerThread("MAIN_BG_THREAD");
        // As daemon threads, these loops do not keep the process's JVM from exiting.
        backgroundThread.setDaemon(true);
        // The thread must be started before getLooper, which waits until the thread's looper is
        // ready.
        backgroundThread.start();
        backgroundHandler = new MessageHandler(backgroundThread.getLooper());

        HandlerThread lazyThread = new HandlerThread("MAIN_LAZY_THREAD_NAME");
        lazyThread.setDaemon(true);
        lazyThread.start();
        lazyHandler = new MessageHandler(lazyThread.getLooper());

        HandlerThread progressThread = new HandlerThread("MAIN_READ_PROGRESS_THREAD_NAME");
        progressThread.setDaemon(true);
        progressThread.start();
        progressHandler = new MessageHandler(progressThread.getLooper());

        // Creates the ImageLoader singleton at startup; the returned instance is not kept.
        ImageLoader.getInstance();
        AppBootstrap.getInstance().init(this);
        // Runs last, after the handlers, ImageLoader and AppBootstrap are set up.
        initFacebook();
    }
}
