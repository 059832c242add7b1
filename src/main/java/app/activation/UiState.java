/*
 * UI states as a closed set of nested subclasses. Idle and Ready are stateless singletons compared
 * by identity, Loading carries a progress value and a message with value equality, and Error
 * prints a fixed text. Callers branch on the concrete subclass with instanceof.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;

public abstract class UiState
{

    public static final class Error extends UiState
    {

        public final boolean equals(Object obj)
        {
            // Any two Error instances compare equal, because after the type check the compared
            // values are both null.
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof Error))
            {
                return false;
            }
            if (!Intrinsics.areEqual((Object) null, (Object) null))
            {
                return false;
            } else
            {
                return true;
            }
        }

        public final int hashCode()
        {
            throw null;
        }

        public final String toString()
        {
            return "Error(message=null)";
        }
    }

    public static final class Idle extends UiState
    {

        /**
         * Idle defines no equals, so comparison is by reference, and only this shared instance
         * matches itself.
         */
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Loading extends UiState
    {

        public final boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof Loading))
            {
                return false;
            }
            obj = (Loading)obj;
            // Float.compare rather than != makes NaN equal to NaN and tells 0.0f apart from -0.0f,
            // which keeps equals consistent with Float.hashCode.
            if (Float.compare(progress, ((Loading) (obj)).progress) != 0)
            {
                return false;
            }
            if (!Intrinsics.areEqual(message, ((Loading) (obj)).message))
            {
                return false;
            } else
            {
                return true;
            }
        }

        public final int hashCode()
        {
            // The int arithmetic may wrap; equal objects still get equal hashes, since both parts
            // come from equal fields.
            return message.hashCode() + (Float.hashCode(progress) * 31);
        }

        public final String toString()
        {
            return "Loading(progress=" + progress + ", message=" + message + ")";
        }

        public final float progress;
        public final String message;

        public Loading(float f, String s)
        {
            super();
            // A null message is rejected here, which lets hashCode call message.hashCode() without
            // a null check.
            Intrinsics.checkNotNullParameter(s, "message");
            progress = f;
            message = s;
        }
    }

    public static final class Ready extends UiState
    {

        public static final Ready INSTANCE = new Ready();
    }

}
