package unnamed;

import com.fasterxml.jackson.databind.JavaType;

import java.io.Serializable;

/**
 * Policy that decides whether a type may be used: allowed, denied or
 * not yet decidable.
 */
public abstract class AccessPolicy
    implements Serializable
{
    private static final long serialVersionUID = 1;

    /**
     * May return INDETERMINATE when the type alone is not enough and the value or target variant
     * has to decide.
     */
    public abstract Decision authorize(ClassRef<?> rawBase,
            JavaType objectType); 

    public abstract Decision authorizeWithValue(ClassRef<?> rawBase,
            JavaType objectType, String coordinates) throws ParseException2;

    public abstract Decision authorizeWithTarget(ClassRef<?> rawBase,
            JavaType objectType, JavaType targetType) throws ParseException2;

    
    /**
     * Adds nothing beyond its own serialVersionUID, so concrete policies still implement all three
     * methods.
     */
    public abstract static class AbstractAccessPolicy extends AccessPolicy
        implements Serializable
    {
        private static final long serialVersionUID = 1L;
    }

    public enum Decision {
        /**
         * Decision that should allow access or operation being validated.
         */
        ALLOWED,

        /**
         * Decision that should deny access or operation being validated.
         */
        DENIED,

        /**
         * Decision indicating that full set of checks cannot be made with given
         * information, need to defer decision until more information is available
         */
        INDETERMINATE
    }
}
