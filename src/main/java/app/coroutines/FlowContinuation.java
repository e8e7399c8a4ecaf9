/*
 * Resumption frame for ComponentHolder.fetchAllItems: it keeps the owner, the last resumed value
 * and a label; resuming stores the value, sets the label's sign bit and calls fetchAllItems again
 * with this frame.
 */
package app.coroutines;

import app.core4.ComponentHolder;
import suspending.ResumableStep;

public final class FlowContinuation extends ResumableStep {
    public final ComponentHolder owner;
    public Object result;
    public int label;

    public FlowContinuation(ComponentHolder componentHolder, ResumableStep continuation) {
        super(continuation);
        this.owner = componentHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchAllItems(this);
    }
}
