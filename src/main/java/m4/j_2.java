package m4;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Base of the decompiled function references: the real kotlin.jvm.internal.FunctionReferenceImpl,
 * with the two constructors the subclasses call.
 */
public abstract class j_2 extends FunctionReferenceImpl {
    public j_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    public j_2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
