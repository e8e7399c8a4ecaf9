/*
 * Resumption frame for store.load: resuming saves the value in result, sets the sign bit of label
 * and calls store.load again with a null first argument and this frame.
 */
package app.coroutines;

import app.core4.v4;
import suspending.ResumableStep;

public final class StoreContinuation extends ResumableStep {
    public final v4 store;
    public Object result;
    public int label;

    public StoreContinuation(v4 v4Var, ResumableStep continuation) {
        super(continuation);
        this.store = v4Var;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.store.load(null, this);
    }
}
