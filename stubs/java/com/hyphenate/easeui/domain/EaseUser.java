// Stand-in for EaseUI's contact: an IM user.
package com.hyphenate.easeui.domain;

public class EaseUser {
}
