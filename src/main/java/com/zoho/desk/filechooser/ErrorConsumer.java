/*
 * Accepts any Throwable and ignores it, so subscription errors are dropped.
 */
package com.zoho.desk.filechooser;

public class ErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {


    @Override
    public void accept(Throwable throwable) {
       // Do Nothing
    }
}
