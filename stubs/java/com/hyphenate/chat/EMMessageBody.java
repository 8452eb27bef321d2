// Stand-in for the Hyphenate IM SDK (sign-in and messages): the body of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
