/*
 * Adapts java.time.Duration to the millisecond-based coroutine APIs: delay, withTimeout,
 * withTimeoutOrNull, flow sample and debounce, and select onTimeout. Each converts the duration
 * with toMillisClamped and then delegates, so every entry point shares the same rounding and
 * saturation rules.
 */
package flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.FlowPreview;
import kotlinx.coroutines.selects.OnTimeoutKt;
import kotlinx.coroutines.selects.SelectBuilder;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FlowTimeoutKt {
    // Non-positive durations give 0, durations up to one millisecond give 1, overflow saturates.
    private static final long toMillisClamped(Duration duration) {
        // Zero and negative durations both map to 0.
        if (duration.compareTo(Duration.ZERO) <= 0) {
            return 0L;
        }
        // Any positive duration of one millisecond or less becomes 1; for example, 0.4 ms gives 1
        // rather than truncating to 0.
        if (duration.compareTo(ChronoUnit.MILLIS.getDuration()) <= 0) {
            return 1L;
        }
        // Long.MAX_VALUE milliseconds equals 9223372036854775 seconds plus 807 ms. Durations below
        // that convert with toMillis, which drops sub-millisecond parts (1.7 ms gives 1); larger
        // ones saturate instead of overflowing.
        if (duration.getSeconds() < 9223372036854775L || (duration.getSeconds() == 9223372036854775L && duration.getNano() < 807000000)) {
            return duration.toMillis();
        }
        return Long.MAX_VALUE;
    }

    @Nullable
    public static final Object delay(@NotNull Duration duration, @NotNull Continuation<? super Unit> continuation) {
        long millis = toMillisClamped(duration);
        // The clamped value is passed on, so a non-positive duration delays for 0 ms.
        Object result = DelayKt.delay(millis, continuation);
        // A result equal to COROUTINE_SUSPENDED is returned as it is. Any other result completes with Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Nullable
    public static final <T> Object withTimeout(@NotNull Duration duration, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
        long millis = toMillisClamped(duration);
        // Non-positive durations reach withTimeout as 0 ms.
        return TimeoutKt.withTimeout(millis, block, continuation);
    }

    @Nullable
    public static final <T> Object withTimeoutOrNull(@NotNull Duration duration, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
        long millis = toMillisClamped(duration);
        // Same clamping as withTimeout; the delegate returns null rather than throwing when the
        // time runs out.
        return TimeoutKt.withTimeoutOrNull(millis, block, continuation);
    }

    @NotNull
    @FlowPreview
    public static final <T> kotlinx.coroutines.flow.Flow<T> sample(@NotNull kotlinx.coroutines.flow.Flow<? extends T> flow, @NotNull Duration duration) {
        long millis = toMillisClamped(duration);
        // Sampling period in clamped milliseconds.
        return FlowKt.sample(flow, millis);
    }

    @NotNull
    @FlowPreview
    public static final <T> kotlinx.coroutines.flow.Flow<T> debounce(@NotNull kotlinx.coroutines.flow.Flow<? extends T> flow, @NotNull Duration duration) {
        long millis = toMillisClamped(duration);
        // Debounce timeout in clamped milliseconds.
        return FlowKt.debounce(flow, millis);
    }

    public static final <R> void onTimeout(@NotNull SelectBuilder<? super R> select, @NotNull Duration duration, @NotNull Function1<? super Continuation<? super R>, ? extends Object> block) {
        long millis = toMillisClamped(duration);
        // Registers the select timeout clause with the clamped millisecond value.
        OnTimeoutKt.onTimeout(select, millis, block);
    }
}
