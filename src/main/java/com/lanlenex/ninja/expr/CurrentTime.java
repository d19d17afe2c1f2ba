/*
 * Expression that returns a new Date for the present moment on every read and treats every update
 * as a change.
 */
package com.lanlenex.ninja.expr;

import com.lanlenex.ninja.EvaluationException;
import com.lanlenex.ninja.ValueExpression;

import org.jetbrains.annotations.NotNull;

import java.util.Date;

/// Provides access to the current time.
public final class CurrentTime extends ValueExpression<Date> {
    @Override
    public void update() {
        markChanged();
        super.update();
    }

    @Override
    @NotNull
    public Date getValue() throws EvaluationException {
        return new Date();
    }
}
