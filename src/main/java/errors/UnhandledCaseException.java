package errors;

import kotlin.NoWhenBranchMatchedException;

/**
 * kotlin.NoWhenBranchMatchedException under the name the caller throws.
 */
public final class UnhandledCaseException extends NoWhenBranchMatchedException {
}
