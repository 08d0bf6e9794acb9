// Stand-in for the Tordemex analytics service: instead of sending sessions to the service it keeps
// each started session's data, so a run can read them.
package com.nordanix.plugins.astats.tordemex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tordemex {
    private final String mKey;
    private final boolean mDebug;
    private final String mUserId;
    private final Map<String, String> mSessionStartData;
    private final Map<String, String> mEventData;
    private final List<Map<String, String>> mSessions = new ArrayList<>();
    private boolean mSessionActive;
    private boolean mDestroyed;

    public Tordemex(String key, boolean debug, String userId, Map<String, String> sessionStartData,
            Map<String, String> eventData) {
        mKey = key;
        mDebug = debug;
        mUserId = userId;
        mSessionStartData = sessionStartData;
        mEventData = eventData;
    }

    /** Records a new session with a copy of the session-start data; does nothing while one is active. */
    public void startSession() {
        if (!mSessionActive) {
            mSessionActive = true;
            mSessions.add(new HashMap<>(mSessionStartData));
        }
    }

    public void stopSession() {
        mSessionActive = false;
    }

    public void destroy() {
        stopSession();
        mDestroyed = true;
    }

    public String getKey() {
        return mKey;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public String getUserId() {
        return mUserId;
    }

    public Map<String, String> getEventData() {
        return mEventData;
    }

    /** The session-start data of each session started, oldest first. */
    public List<Map<String, String>> getSessions() {
        return mSessions;
    }

    public boolean isSessionActive() {
        return mSessionActive;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
