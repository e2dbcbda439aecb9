package de.briremex.settings;

public final class ClassLoadException extends ReflectiveOperationException {
   /**
    * Per Throwable(Throwable), the message becomes the cause's toString.
    */
   public ClassLoadException(ClassNotFoundException cause) {
      super(cause);
   }
}
