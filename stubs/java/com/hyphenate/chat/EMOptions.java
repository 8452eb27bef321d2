// Stand-in for the Hyphenate IM SDK (sign-in and messages): init options (none are needed).
package com.hyphenate.chat;

public class EMOptions {
}
