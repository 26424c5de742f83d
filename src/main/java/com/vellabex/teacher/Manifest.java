/*
 * Holds the custom permission name used for 极光推送 (JPush) messages.
 */
package com.vellabex.teacher;

public final class Manifest {
    public static final class permission {
        /**
         * 极光推送的权限
         */
        public static final String JPUSH_MESSAGE="com.vellabex.teacher.permission.JPUSH_MESSAGE";
    }
}
