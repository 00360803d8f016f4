/*
 * Call assumeAvailable before opening the store. On any os.arch other than amd64 or x86_64, it
 * marks the test as skipped instead of failed.
 */
package com.telvilor.adnmb.testing;

import org.junit.Assume;

/**
 * ObjectBox's JVM native library is served for x86_64 only: tests that open its store (the thread
 * screen, and the image-size cache that a minute tick writes) run there.
 */
public final class ObjectBoxMachine {

    private ObjectBoxMachine() {
    }

    public static void assumeAvailable() {
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue("ObjectBox's JVM native library is served for x86_64 only",
                "amd64".equals(arch) || "x86_64".equals(arch));
    }
}
