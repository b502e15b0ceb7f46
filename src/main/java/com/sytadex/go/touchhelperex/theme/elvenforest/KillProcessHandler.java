/*
 * A Handler on the thread that created it. On message 255 it ends the current process, but only if
 * the owning GOTouchCommandReceiver has stored a context; other message codes are ignored.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

class KillProcessHandler extends Handler {
    final GOTouchCommandReceiver receiver;
    KillProcessHandler(GOTouchCommandReceiver parent) {
        super();
        receiver = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 255:
                if (receiver.savedContext != null) {
                    Process.killProcess(Process.myPid());
                }
                break;
        }
    }
}
