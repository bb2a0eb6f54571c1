/*
 * Wraps a single LoadState so an action's outcome can be passed around. It has shortcut factories
 * for the error, idle and success states and withStatus for any other value.
 */
package com.mirerel.freeofflinemusic.loadstate;

public class ActionState {
    public final LoadState status;

    private ActionState(final LoadState status) {
        this.status = status;
    }
    public static ActionState error() {
        return new ActionState(LoadState.ERROR);
    }

    public static ActionState idle() {
        return new ActionState(LoadState.IDLE);
    }

    public static ActionState withStatus(LoadState status) {
        return new ActionState(status);
    }

    public static ActionState success() {
        return new ActionState(LoadState.SUCCESS);
    }
}
