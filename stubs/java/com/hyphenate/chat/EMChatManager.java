// Stand-in for the Hyphenate IM SDK (sign-in and messages): keeps sent messages
// (getSentMessages); the hook deliver(msg) hands an incoming message addressed to the logged-in
// user to the listeners on the main thread (CMD to onCmdMessageReceived, others to
// onMessageReceived).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final List<EMMessage> sent = new CopyOnWriteArrayList<>();

    /**
     * Empty here; the Hyphenate SDK loads the stored conversations into memory.
     */
    public void loadAllConversations() {
    }

    /**
     * Only records the message here; the Hyphenate SDK also sends it to the server.
     */
    public void sendMessage(EMMessage message) {
        sent.add(message);
    }

    public List<EMMessage> getSentMessages() {
        return sent;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void deliver(final EMMessage msg) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || !user.equals(msg.getTo())) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> messages = Collections.singletonList(msg);
                for (EMMessageListener listener : listeners) {
                    if (msg.getType() == EMMessage.Type.CMD) {
                        listener.onCmdMessageReceived(messages);
                    } else {
                        listener.onMessageReceived(messages);
                    }
                }
            }
        });
    }
}
