package com.zoho.desk.platform.proto;

public final class R {
}
