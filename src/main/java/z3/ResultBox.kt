// Java can't call kotlin.Result's box-impl or exceptionOrNull-impl: these hand a raw result value
// (a success value or a Result.Failure) to Kotlin as a boxed kotlin.Result, or read its exception.
@file:JvmName("ResultBox")

package z3

@Suppress("UNCHECKED_CAST")
fun <T> box(value: Any?): Result<T>? = Result.success(value as T)

fun exceptionOrNull(value: Any?): Throwable? = Result.success(value).exceptionOrNull()
