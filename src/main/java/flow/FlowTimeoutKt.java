package flow;

import D2.p_2;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.O_2;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.g_2;
import kotlinx.coroutines.u0_2;

public final class FlowTimeoutKt {
    // Non-positive durations give 0, durations up to one millisecond give 1, overflow saturates.
    private static final long toMillisClamped(Duration duration) {
        if (duration.compareTo(Duration.ZERO) <= 0) {
            return 0L;
        }
        // Positive durations below one millisecond round up to 1 so a short wait never becomes 0.
        // For example, 300 µs gives 1.
        if (duration.compareTo(ChronoUnit.MILLIS.getDuration()) <= 0) {
            return 1L;
        }
        // 9223372036854775 s plus 807 ms equals Long.MAX_VALUE milliseconds, so below that
        // toMillis cannot overflow. It truncates, so 2.9 ms gives 2.
        if (duration.getSeconds() < 9223372036854775L || (duration.getSeconds() == 9223372036854775L && duration.getNano() < 807000000)) {
            return duration.toMillis();
        }
        return Long.MAX_VALUE;
    }

    @I3.l_2
    public static final Object delay(@I3.k_2 Duration duration, @I3.k_2 Continuation<? super Unit> continuation) {
        long millis = toMillisClamped(duration);
        Object result = DelayKt.b(millis, continuation);
        // A result equal to a_2.l() is returned as it is. Any other result completes with Unit.
        return result == kotlin.coroutines.intrinsics.a_2.l() ? result : Unit.INSTANCE;
    }

    @I3.l_2
    public static final <T> Object withTimeout(@I3.k_2 Duration duration, @I3.k_2 p_2<? super O_2, ? super Continuation<? super T>, ? extends Object> block, @I3.k_2 Continuation<? super T> continuation) {
        // Zero or negative durations reach the timeout as 0 ms.
        long millis = toMillisClamped(duration);
        return TimeoutKt.c(millis, block, continuation);
    }

    @I3.l_2
    public static final <T> Object withTimeoutOrNull(@I3.k_2 Duration duration, @I3.k_2 p_2<? super O_2, ? super Continuation<? super T>, ? extends Object> block, @I3.k_2 Continuation<? super T> continuation) {
        long millis = toMillisClamped(duration);
        return TimeoutKt.e(millis, block, continuation);
    }

    @I3.k_2
    @u0_2
    public static final <T> kotlinx.coroutines.flow.Flow<T> sample(@I3.k_2 kotlinx.coroutines.flow.Flow<? extends T> $this$sample, @I3.k_2 Duration duration) {
        // The period is clamped the same way before it is passed on as whole milliseconds.
        long millis = toMillisClamped(duration);
        return g_2.a0($this$sample, millis);
    }

    @I3.k_2
    @u0_2
    public static final <T> kotlinx.coroutines.flow.Flow<T> debounce(@I3.k_2 kotlinx.coroutines.flow.Flow<? extends T> $this$debounce, @I3.k_2 Duration duration) {
        long millis = toMillisClamped(duration);
        return g_2.B1($this$debounce, millis);
    }

    public static final <R> void onTimeout(@I3.k_2 kotlinx.coroutines.selects.b_2<? super R> $this$onTimeout, @I3.k_2 Duration duration, @I3.k_2 D2.l_2<? super Continuation<? super R>, ? extends Object> block) {
        long millis = toMillisClamped(duration);
        kotlinx.coroutines.selects.a_2.a($this$onTimeout, millis, block);
    }
}
