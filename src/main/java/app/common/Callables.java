package app.common;

import java.util.concurrent.Callable;

public final class Callables {

    public static <T> T call(Callable<T> callable) throws Exception {
        return callable.call();
    }
}
