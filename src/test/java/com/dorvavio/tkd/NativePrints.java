package com.dorvavio.tkd;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/**
 * What libtkd.so, the native stand-in, prints while some work runs: the process's stdout (fd 1)
 * goes to a file meanwhile (the JDK's own dup, close and open; the build opens sun.nio.fs).
 */
public final class NativePrints {
    public interface Work {
        void run() throws Exception;
    }

    public static String during(Work work) throws Exception {
        Class<?> unix = Class.forName("sun.nio.fs.UnixNativeDispatcher");
        Method dup = unix.getDeclaredMethod("dup", int.class);
        Method close = unix.getDeclaredMethod("close", int.class);
        Method open = unix.getDeclaredMethod("open", Class.forName("sun.nio.fs.UnixPath"), int.class, int.class);
        dup.setAccessible(true);
        close.setAccessible(true);
        open.setAccessible(true);
        File file = File.createTempFile("libtkd", ".out");
        int out = (Integer) open.invoke(null, file.toPath(), 1 /* O_WRONLY */, 0);
        int saved = (Integer) dup.invoke(null, 1);
        close.invoke(null, 1);
        dup.invoke(null, out); // the lowest free descriptor: 1
        try {
            work.run();
        } finally {
            close.invoke(null, 1);
            dup.invoke(null, saved);
            close.invoke(null, saved);
            close.invoke(null, out);
        }
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
