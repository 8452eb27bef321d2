// Stand-in for the Hyphenate IM SDK (sign-in and messages): groups live on the app's server, so
// there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
