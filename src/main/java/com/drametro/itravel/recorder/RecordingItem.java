package com.drametro.itravel.recorder;

/**
 * A recording handed to OnDatabaseChangedListener; nothing in the app fills one in.
 */
public class RecordingItem {
}
