/*
 * URL span that keeps the platform link styling and click behaviour but draws no underline.
 */
package com.zoho.desk.conversation.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoUnderlineURLSpan extends URLSpan {
            
            public NoUnderlineURLSpan(String url) {
                super(url);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Must run after super.updateDrawState, which turns the underline on.
                ds.setUnderlineText(false);
            }
            
        }
