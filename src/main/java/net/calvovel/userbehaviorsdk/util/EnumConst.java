package net.calvovel.userbehaviorsdk.util;

/**
 * Constants of the user behaviour log.
 */
public class EnumConst {

    /**
     * Lifecycle events; the event name written to the log is the constant in lower case.
     */
    public enum UserBehaviorType {
        /**
         * Renaming a constant changes its logged name, e.g. ACTIVITY_ON_CREATE is written as
         * activity_on_create.
         */
        ACTIVITY_ON_CREATE,
        ACTIVITY_ON_PAUSE,
        ACTIVITY_ON_RESUME,
        ACTIVITY_ON_DESTROY,
        FRAGMENT_ON_CREATE,
        FRAGMENT_ON_PAUSE,
        FRAGMENT_ON_RESUME,
        FRAGMENT_ON_DESTROY,
        APPLICATION_ON_CREATE,
        APPLICATION_ON_TERMINATE,
        APPLICATION_ON_FRONTSTAGE,
        APPLICATION_ON_BACKSTAGE
    }
}
