package com.zoho.desk.filechooser;

/**
 * Completion callback with no work, because the list is published inside the load task.
 */
public class EmptyCompleteAction implements io.reactivex.functions.Action {

    /**
     * Runs the empty action.
     */
    @Override
    public void run() {
            // Do Nothing
    }
}
