// Stand-in replacement for the OkGo 3.x library (com.lzy.okgo), written for this project over okhttp 3.
package com.lzy.okgo.model;

/** Transfer progress; the app's callbacks take it but never read it, so nothing is reported. */
public class Progress {
}
