/*
 * Encodes success or failure in one stored value: a failure is a Failure instance kept as that
 * value, and anything else, null included, counts as success. The static helpers take the raw
 * value rather than a Result, testing only whether it is a Failure. Two Results are equal when
 * their values are equal, and a Failure compares by its exception.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * A discriminated union that encapsulates a successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
public final class Result <T> implements Serializable {
    /**
     * Rejects a null exception; equality and hash both delegate to the wrapped exception.
     */
    public static final class Failure implements Serializable {
        public final Throwable exception;
        public Failure(Throwable throwable) {
            Intrinsics.checkNotNullParameter(throwable, "exception");
            this.exception = throwable;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof Failure) {
                if (Intrinsics.areEqual(this.exception, ((Failure)other).exception)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }

    public final Object value;

    public Result(Object value) {this.value = value;}

    public final Object d() {
        return this.value;
    }

    public static final Result a(Serializable serializable) {
        return new Result<>(serializable);
    }

    /**
     * Returns true for null, since null is not a Failure.
     */
    public static boolean isSuccess(Object value) {
        return !(value instanceof Failure);
    }

    public static Throwable exceptionOrNull(Object value) {
        return value instanceof Failure ? ((Failure)value).exception : null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Result && Intrinsics.areEqual(this.value, ((Result<?>)obj).value);
    }

    @Override
    public int hashCode() {
        // A null value hashes to 0.
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public String toString() {
        // For example, a value of 5 prints "Success(5)", while a Failure prints as "Failure(...)".
        return this.value instanceof Failure ?
                this.value.toString() :
                "Success(" + this.value + ')';
    }
}
