/*
 * Declares a suspending step over a RealInterceptorChain, plus a nested type exposing an
 * ImageRequest.
 */
package t1;

public interface h_2 {

    Object a(coil.intercept.RealInterceptorChain chain, kotlin.coroutines.Continuation continuation);

    interface a_2 {
        coil.request.ImageRequest a();
    }
}
