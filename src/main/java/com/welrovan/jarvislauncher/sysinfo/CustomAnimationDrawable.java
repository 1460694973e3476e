/*
 * The constructor copies each frame with its duration and the one-shot flag. start runs the
 * animation and posts the listener call on the main thread after the summed frame durations;
 * frames of 100, 100 and 200 ms give 400 ms. The listener is read when that delay ends, so one set
 * after start still gets called. A looping animation gets the call only once, after its first
 * cycle.
 */
package com.welrovan.jarvislauncher.sysinfo;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * An AnimationDrawable with the frames of another that tells a listener when one run of its
 * frames has had its time.
 */
public class CustomAnimationDrawable extends AnimationDrawable {

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    private OnAnimationFinishListener listener;

    public CustomAnimationDrawable(AnimationDrawable animation) {
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            addFrame(animation.getFrame(i), animation.getDuration(i));
        }
        setOneShot(animation.isOneShot());
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }
        }, total);
    }
}
