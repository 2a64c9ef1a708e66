package com.android.dx.stock;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;

/**
 * JVM stand-in for dexmaker's ProxyBuilder (the real one writes Dalvik dex, which a JVM cannot load): builds a
 * subclass of the given class with ByteBuddy whose methods (all but Object's) go to the handler, as
 * handler.invoke(proxy, method, args). The dex cache is not needed.
 */
public final class ProxyBuilder<T> {
    private final Class<T> baseClass;
    private InvocationHandler handler;

    private ProxyBuilder(Class<T> baseClass) {
        this.baseClass = baseClass;
    }

    public static <T> ProxyBuilder<T> forClass(Class<T> clazz) {
        return new ProxyBuilder<>(clazz);
    }

    /**
     * The directory is ignored here; dexmaker writes the generated dex files into it.
     */
    public ProxyBuilder<T> dexCache(File dexCacheParent) {
        return this;
    }

    public ProxyBuilder<T> handler(InvocationHandler handler) {
        this.handler = handler;
        return this;
    }

    public T build() throws IOException {
        if (handler == null) throw new IllegalArgumentException("handler == null");
        try {
            return new ByteBuddy().subclass(baseClass)
                    .method(ElementMatchers.not(ElementMatchers.isDeclaredBy(Object.class)))
                    .intercept(InvocationHandlerAdapter.of(handler))
                    .make()
                    .load(baseClass.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER)
                    .getLoaded().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
