package com.zoho.desk.filechooser;

/**
 * Error callback that drops the error, so a failed load publishes nothing.
 */
public class ErrorConsumer implements g.a.r.c {


    @Override
    public void d(Object throwable) {
       // Do Nothing
    }
}
