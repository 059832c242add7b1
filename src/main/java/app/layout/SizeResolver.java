/*
 * Contract for producing a Size, with the continuation letting an implementation suspend until one
 * is known.
 */
package app.layout;

import kotlin.coroutines.Continuation;

public interface SizeResolver {
    Object resolve(Continuation execute);
}
