/*
 * Callback contract for listeners told when a recording entry is added to the database or renamed.
 */
package com.drametro.itravel.recorder;

public interface OnDatabaseChangedListener{

    void onNewDatabaseEntryAdded(RecordingItem item);
    void onDatabaseEntryRenamed();
}
