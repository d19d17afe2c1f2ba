package com.lanlenex.ninja.expr;

import androidx.compose.runtime.internal.StabilityInferred;

import com.lanlenex.ninja.EvaluationException;
import com.lanlenex.ninja.ValueExpression;

import org.jetbrains.annotations.NotNull;

import java.util.Date;

/// Provides access to the current time.
@StabilityInferred(parameters = 1)
public final class CurrentTime extends ValueExpression<Date> {
    public static final int STABILITY_FLAG = 0;

    @Override
    public void update() {
        // The time changes on every tick, so the value is flagged as changed before the base
        // update runs.
        markChanged();
        super.update();
    }

    @Override
    @NotNull
    public Date getValue() throws EvaluationException {
        // Each call returns a new Date for the moment of the call.
        return new Date();
    }
}
