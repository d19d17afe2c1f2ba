package com.lanlenex.ninja

/**
 * An abstract [Expression] implementation.
 */
abstract class AbstractExpression<T> : Expression<T> {
    /**
     * Duplicates are kept and each copy is notified; removeReceiver drops only one.
     */
    private val receivers = ArrayList<Receiver>()
    /**
     * Starts stale so the first read of value calls compute; cachedValue is never read before
     * that.
     */
    private var stale = true
    private var cachedValue: T? = null

    override val value: T
        @Throws(EvaluationException::class)
        get() {
            if (stale) {
                cachedValue = compute()
                stale = false
            }
            @Suppress("UNCHECKED_CAST")
            return cachedValue as T
        }

    @Throws(EvaluationException::class)
    protected abstract fun compute(): T

    override fun addReceiver(receiver: Receiver) {
        // Catches only direct self-registration; invalidate recurses, so a longer cycle would
        // never end.
        require(receiver != this) {
            "Loop in receivers detected"
        }
        this.receivers.add(receiver)
    }

    override fun removeReceiver(receiver: Receiver) {
        this.receivers.remove(receiver)
    }

    protected fun hasReceivers(): Boolean {
        return this.receivers.isNotEmpty()
    }

    /**
     * Propagate the operation to all receivers.
     * Every receiver is asked; one receiver might signal that it processed the change but
     * another may not, so any could cause a change that needs to be propagated.
     * @return `true` if any receiver indicates a change
     */
    override fun propagate(force: Boolean): Boolean {
        var changed = false
        for (r in receivers) {
            // The receiver call comes first so that || never skips it once changed is true.
            changed = r.propagate(force) || changed
        }
        return changed
    }

    /**
     * Sets [stale] to `true` and [invalidate]s all receivers.
     * The cache might still contain a value at this point; [compute] will be called next
     * time [getValue] is called.
     */
    override fun invalidate() {
        // Marks stale without recomputing.
        stale = true
        for (r in receivers) {
            r.invalidate()
        }
    }

    /**
     * Subscribe this instance to the [ex]pression so it can either pull values from it or
     * receive change notifications.
     */
    protected fun subscribeTo(ex: Expression<*>) {
        ex.addReceiver(this)
    }
}
