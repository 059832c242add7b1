/*
 * Both cases are final classes whose equals, hashCode and toString depend only on their single
 * field.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Either Success carrying data or Failure carrying an exception.
 */
public abstract class OperationResult<T> {

    public static final class Failure<T> extends OperationResult<T> {
        public final Exception exception;

        public Failure(Exception exc) {
            this.exception = exc;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // areEqual falls back to the exception's own equals, which for Throwable is identity,
            // so two separately created failures differ even with the same message.
            return (obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) obj).exception);
        }

        @Override
        public final int hashCode() {
            // Dereferences exception directly, so a Failure built with null would throw here,
            // unlike Success.
            return this.exception.hashCode();
        }

        @Override
        public final String toString() {
            Exception exc = this.exception;
            return "Failure(exception=" + exc + ")";
        }
    }

    public static final class Success<T> extends OperationResult<T> {
        public final T data;

        public Success(T t) {
            this.data = t;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof Success) && Intrinsics.areEqual(this.data, ((Success) obj).data);
        }

        @Override
        public final int hashCode() {
            T t = this.data;
            // Null data is allowed and hashes to 0, consistent with equals treating two null-data
            // successes as equal.
            return t == null ? 0 : t.hashCode();
        }

        @Override
        public final String toString() {
            T t = this.data;
            return "Success(data=" + t + ")";
        }
    }
}
