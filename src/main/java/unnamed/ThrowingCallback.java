package unnamed;

public final class ThrowingCallback implements TaskChain.Transformer {
   public static final ThrowingCallback INSTANCE = new ThrowingCallback();

   private ThrowingCallback() {
   }

   // Hands the throwable to TaskChain, which never returns normally here
   @Override
   public final Object apply(Object input) {
      TaskChain.access$1200((Throwable)input);
      // Ends the method with no return value. If this line is ever reached, it throws
      // NullPointerException.
      throw null;
   }
}
