package com.zoho.desk.filechooser;

/**
 * Completion callback with no work, because the list is published inside the load task.
 */
public class EmptyCompleteAction implements g.a.r.a {

    /**
     * Runs the empty action.
     */
    @Override
    public void run() {
            // Do Nothing
    }
}
