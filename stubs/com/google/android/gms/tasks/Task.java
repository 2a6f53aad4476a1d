/* Stand-in for the Google services' task: a finished result, or the error it failed with. */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
