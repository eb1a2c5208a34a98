/*
 * Serves as a javax.inject Provider that builds one of two scheduling backends, chosen by which
 * constructor was used. The four-provider constructor sets mode 1, and get then builds an
 * ExecutorBackend from an Executor, Clock, Transport and Invoker. The three-argument constructor
 * sets mode 0, fixes the fallback to the ResultProvider holder instance, and get then builds a
 * SchedulingBackend from a Context, Clock and Scheduler. Each get call resolves its providers
 * again and constructs a new backend.
 */
package app.dispatch;

import android.content.Context;

import app.camera.util.ContextProvider;

import app.di.MultiTypeHandler;

import javax.inject.Provider;

import app.providers.Result;
import app.providers.ResultProvider;

import app.scheduling.ExecutorBackend;
import app.scheduling.Scheduler;
import app.scheduling.SchedulingBackend;
import app.scheduling.Transport;

import invocation.Invoker;

import app.time.Clock;

import java.util.concurrent.Executor;

public final class ServiceFactory implements Provider {
    // 0 builds a SchedulingBackend, anything else an ExecutorBackend
    public final int mode;
    public final Provider source;
    public final Provider dependency;
    public final Provider helper;
    public final Provider fallback;

    /**
     * Although helper is typed as ServiceFactory, get in mode 1 expects it to yield a Transport.
     */
    public ServiceFactory(Provider source, Provider dependency, ServiceFactory helper, Provider fallback) {
        mode = 1;
        this.source = source;
        this.dependency = dependency;
        this.helper = helper;
        this.fallback = fallback;
    }

    @Override
    public final Object get() {
        // Any mode other than 0 takes the default branch, so only the two values set by the
        // constructors are expected.
        switch (mode) {
            case 0: {
                Context context = (Context) source.get();
                Clock clock = (Clock) dependency.get();
                Scheduler scheduler = (Scheduler) helper.get();
                Result result = (Result) fallback.get();
                return new SchedulingBackend(context, clock, scheduler);
            }
            default: {
                // Each cast throws ClassCastException if a provider yields an object of the wrong
                // type.
                Executor executor = (Executor) source.get();
                Clock clock = (Clock) dependency.get();
                Transport transport = (Transport) helper.get();
                Invoker invoker = (Invoker) fallback.get();
                return new ExecutorBackend(executor, clock, transport, invoker);
            }
        }
    }

    /**
     * Sets mode 0, in which helper must yield a Scheduler and source a Context.
     */
    public ServiceFactory(ContextProvider source, Provider dependency, MultiTypeHandler helper) {
        mode = 0;
        ResultProvider resultProvider = ResultProvider.ResultProviderHolder.INSTANCE;
        this.source = source;
        this.dependency = dependency;
        this.helper = helper;
        this.fallback = resultProvider;
    }
}
